/*
 * Turns an alarm broadcast into a shown notification, taking its title, body, badge number,
 * colour, channel name and description from the intent's extras, and uses the notification type
 * both as the notification's id and as the request code of the intent a tap sends to
 * ADVAndroidActivity.
 */
package com.veltevo.idlespacerace;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Posts a notification that _scheduleLocalNotification set an alarm for. A tap opens the activity.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0. Because this value is both the id passed to notify and the
		// PendingIntent request code, a later alarm of the same type replaces the shown
		// notification and, with FLAG_UPDATE_CURRENT, refreshes that tap intent's extras instead
		// of adding a second one.
		int type = intent.getIntExtra("notificationType", 0);
		String channelId = intent.getStringExtra("alarmLabel");

		// Channels exist only from Android 8.0 (API 26), and a notification posted there without
		// one is not shown. Creating a channel whose id already exists does not make a second
		// channel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(intent.getStringExtra("alarmDescription"));
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}

		Intent openIntent = new Intent(context, ADVAndroidActivity.class);
		openIntent.putExtra("notificationType", type);

		NotificationManagerCompat.from(context).notify(type, new NotificationCompat.Builder(context, channelId)
			.setSmallIcon(context.getApplicationInfo().icon)
			.setContentTitle(intent.getStringExtra("title"))
			.setContentText(intent.getStringExtra("body"))
			.setNumber(intent.getIntExtra("badgeNum", 0))
			.setColor(intent.getIntExtra("alarmColor", 0))
			.setAutoCancel(true)
			.setContentIntent(PendingIntent.getActivity(context, type, openIntent, PendingIntent.FLAG_UPDATE_CURRENT))
			.build());
	}
}
