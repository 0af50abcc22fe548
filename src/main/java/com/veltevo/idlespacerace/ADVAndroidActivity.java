/*
 * Bridges the Unity game to Android and Google Play Games: Unity calls the public underscore
 * methods on this activity, and answers that cannot be returned at once go back through
 * UnityPlayer.UnitySendMessage to the object named Main, usually as "1" or "0". The lifecycle
 * methods keep the active, paused and fromBackground flags and the launching notification type,
 * which Unity polls and clears. A connectivity receiver is registered in onResume and removed in
 * onPause. Share, mail and Play Games screens are started for a result, and onActivityResult sorts
 * them by request code. Local notifications are set as alarms, and their ids are kept in
 * SharedPreferences so they can be cancelled later.
 */
package com.veltevo.idlespacerace;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.UUID;

/**
 * Every callback to Unity names a method on Main and passes one string. Share results pass the
 * request code as text, so the Unity side must match these codes to share types.
 */
public class ADVAndroidActivity extends UnityPlayerActivity
{
	final String DEBUG_TAG = "ADVAndroidActivity";

	final String instagramPackage = "com.instagram.android";
	final String facebookPackage = "com.facebook.katana";
	final String twitterPackage = "com.twitter.android";
	final String emailPackage = "com.google.android.gm";
	final String whatsappPackage = "com.whatsapp";

	/**
	 * onActivityResult skips these four codes when it reports shares. Any share type passed as a
	 * request code must therefore differ from them. Share types 0 to 5 and the mail code 3 do.
	 */
	final int REQUEST_SIGN_IN = 95876;
	final int REQUEST_LEADERBOARD = 98586;
	final int REQUEST_ACHIEVEMENT = 98587;
	final int REQUEST_SNAPSHOT = 98588;

	/**
	 * Set in onCreate. _showAlert builds its dialog from it, and _getCountryCode and _restartApp
	 * read resources and services through it, so each of them relies on onCreate having run.
	 */
	public static Context context = null;

	PackageInfo pInfo = null;
	ConnectivityManager connectivityManager = null;
	Vibrator vibrator = null;

	/**
	 * active is true from onResume until onPause. paused is set in onPause and turned into
	 * fromBackground by the next onStart, so fromBackground means a return after a pause. It stays
	 * set until _clearFromBackgroundFlag.
	 */
	public boolean active = false;
	boolean fromBackground = false;
	/**
	 * 0 means the app was not opened from a notification, because Bundle.getInt returns 0 for a
	 * missing key.
	 */
	int launchedFromLocalNotificationType = 0;
	boolean paused = false;

	@Override
	protected void onCreate(Bundle bundle)
	{
		Log.d(DEBUG_TAG, "onCreate");

		super.onCreate(bundle);

		context = this;

		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

		Intent intent = getIntent();

		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		Bundle extras = intent.getExtras();
		if (extras != null) {
			launchedFromLocalNotificationType = extras.getInt("notificationType");
			// Removing the extra stops a later getIntent from reporting the same notification
			// again.
			intent.removeExtra("notificationType");
		}
	}

	@Override
	public void onResume(){

		Log.d(DEBUG_TAG, "onResume");

		super.onResume();

		Intent intent = getIntent();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		Bundle extras = intent.getExtras();
	  if (extras != null) {
	    launchedFromLocalNotificationType = extras.getInt("notificationType");
			// Only a nonzero type is forwarded to Unity, and the extra is then removed, so a later
			// resume with the same intent sends nothing.
			if(launchedFromLocalNotificationType != 0){
				intent.removeExtra("notificationType");
		    UnityPlayer.UnitySendMessage("Main", "OnReceivedLocalNotification", Integer.toString(launchedFromLocalNotificationType));
			}
	  }

	  // This is paired with unregisterReceiver in onPause, so connectivity changes are reported
	  // only while the activity is resumed. If the pairing breaks, unregisterReceiver throws for a
	  // receiver that is not registered.
	  registerReceiver(broadcastReceiver, intentFilter);

		paused = false;
		active = true;
	}

	@Override
	protected void onStart() {
		Log.d(DEBUG_TAG, "onStart");
	  super.onStart();

		// Only onPause sets paused, so the first start of the activity leaves fromBackground
		// false.
		if(paused){
			fromBackground = true;
		}
	}

	@Override
	protected void onPause()
	{
		Log.d(DEBUG_TAG, "onPause");

		super.onPause();

		unregisterReceiver(broadcastReceiver);

		paused = true;
		active = false;
	}

	@Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back is passed to Unity to handle. The activity's default handling is skipped for this key.
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
      UnityPlayer.UnitySendMessage("Main","OnBackButtonPressed", "1");
			return false;
     }

    return super.onKeyDown(keyCode, event);
  }

	//---------------------------------------------------------------------------------------------------
	// Interface Start
	//---------------------------------------------------------------------------------------------------

	public void _init(boolean fb_simulators){
		// This must run before _getBundleVersionName and _getBundleVersionCode, which return ""
		// and -1 until pInfo is filled here. With fb_simulators set, a random UUID is stored once
		// under deviceIdHash in FBAdPrefs, reused on later calls, and logged.
		Log.d(DEBUG_TAG, "Called from unity:: Init");

		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();

		if(fb_simulators){
			SharedPreferences sharedPrefs = getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
			String hashedDeviceId = sharedPrefs.getString("deviceIdHash", null);
			if (TextUtils.isEmpty(hashedDeviceId)) {
					hashedDeviceId = UUID.randomUUID().toString();
					sharedPrefs.edit().putString("deviceIdHash", hashedDeviceId).apply();
			}
			Log.d(DEBUG_TAG, "hashed ID " + hashedDeviceId);
		}

		try {
			pInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
	}

	public boolean _isGameInstalled(String packageName){
		PackageManager packageManager = getPackageManager();

    boolean isGameInstalled = false;
    try{
        // An app that is installed but disabled gives false. A missing app throws
        // NameNotFoundException and leaves false.
        isGameInstalled = packageManager.getApplicationInfo(packageName, 0).enabled;
    } catch (PackageManager.NameNotFoundException e) {
    }

		return isGameInstalled;
	}

	public void _showAlert(String title, String message){
		Log.d(DEBUG_TAG, "show alert");

		final String titleFinal = title;
		final String messageFinal = message;

		// The dialog is built and shown on the UI thread through runOnUiThread.
		runOnUiThread(new Runnable(){
		  @Override
		  public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ADVAndroidActivity.context);

				alertDialog.setTitle(titleFinal);
				alertDialog.setMessage(messageFinal);
			  alertDialog.setPositiveButton("OK",
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
								// Pressing OK is the only path back to Unity. It sends "1".
								UnityPlayer.UnitySendMessage("Main","OnNativeAlertClicked", "1");
	            }
	        });

				alertDialog.create().show();
		  }
		});
	}

	public boolean _isInternetAvailable(){

		Log.d(DEBUG_TAG, "Called from unity:: isInternetAvailable");

		return checkInternet();
	}

	public boolean _isFromBackground(){
		if(fromBackground){
			return true;
		} else {
			return false;
		}
	}

	public void _clearFromBackgroundFlag(){
		fromBackground = false;
	}

	public int _getLaunchedFromLocalNotificationType(){
		return launchedFromLocalNotificationType;
	}
	public void _clearLaunchedFromLocalNotificationType(){
		launchedFromLocalNotificationType = 0;
	}

	/**
	 * On each connectivity broadcast the receiver queries the active network again instead of
	 * reading the intent. It sends "1" or "0" to Unity.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
	  @Override
	  public void onReceive(Context context, Intent intent) {
	    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d(DEBUG_TAG, "onreceive broadcast");
				boolean internetAvailable = checkInternet();
        if (internetAvailable) {
			  	UnityPlayer.UnitySendMessage("Main", "OnInternetAvailabilityChanged", "1");
			  } else {
					UnityPlayer.UnitySendMessage("Main", "OnInternetAvailabilityChanged", "0");
			  }
			}
	  }
	};

	boolean checkInternet(){
		boolean isConnected = false;

		// With no active network, isConnected stays false. A network that is still connecting
		// counts as available.
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		if (activeNetwork != null) {
		  isConnected = activeNetwork.isConnectedOrConnecting();
		}

		return isConnected;
	}

	public String _getBundleVersionName(){
		Log.d(DEBUG_TAG, "Called from unity:: getBundleVersionName");

		String version_name = "";
		if(pInfo != null){
			version_name = pInfo.versionName;
		}
		return version_name;
	}

	public int _getBundleVersionCode(){
		Log.d(DEBUG_TAG, "Called from unity:: getBundleVersionCode");

		// -1 marks an unknown version code, as happens when _init has not run or the package
		// lookup failed.
		int version_code = -1;
		if(pInfo != null){
			version_code = pInfo.versionCode;
		}
		return version_code;
	}

	public int _getOSVersion(){
		Log.d(DEBUG_TAG, "Called from unity:: getOSVersion");
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * type selects the target app: 0 Instagram, 1 Facebook, 2 Twitter, 3 email with a subject, 4
	 * WhatsApp, 5 the default SMS app. Any other type does nothing. type is also the request code,
	 * so onActivityResult can report which share ended.
	 */
	public void _shareTo(int type, String subject, String body, String filePath){

		Uri uri = Uri.parse("file://" + filePath);

		switch(type){
		case 0:
			startActivityForResult(Intent.createChooser(
				createShareIntent("image/*", uri, body, instagramPackage),"Send to Instagram"), type);
		break;
		case 1:
			startActivityForResult(Intent.createChooser(
				createShareIntent("image/*", uri, body, facebookPackage),"Send to Facebook"), type);
		break;
		case 2:
			startActivityForResult(Intent.createChooser(
				createShareIntent("image/*", uri, body, twitterPackage),"Send to Twitter"), type);
		break;
		case 3:
			Intent emailIntent = createShareIntent("application/image", uri, body, emailPackage);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			startActivityForResult(Intent.createChooser(emailIntent,"Send via Email"), type);
		break;
		case 4:
			startActivityForResult(Intent.createChooser(
				createShareIntent("image/*", uri, body, whatsappPackage),"Send to Whatsapp"), type);
		break;
		case 5:
			// Telephony.Sms.getDefaultSmsPackage exists only from KitKat. Older systems use the
			// mms-sms view intent, which carries the body text but no image.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
					String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);

					startActivityForResult(Intent.createChooser(
						createShareIntent("image/*", uri, body, defaultSmsPackageName),"Send via message"), type);
			}
			else
			{
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("sms_body", body);
					startActivityForResult(Intent.createChooser(smsIntent,"Send via message"), type);
			}
		break;
		}
	}

	/**
	 * setPackage limits resolution to the named app, so the chooser offers only that app's
	 * matching activities.
	 */
	Intent createShareIntent(String type, Uri uri, String body, String package_name){

		Intent imageIntent = new Intent(Intent.ACTION_SEND);
		imageIntent.setType(type);
		imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
		imageIntent.putExtra(Intent.EXTRA_TEXT, body);
		imageIntent.setPackage(package_name);

		return imageIntent;
	}

	/**
	 * ACTION_SENDTO with a bare mailto: URI restricts the choice to mail apps. Request code 3 is
	 * the same as the email share, so Unity is told the outcome as share 3.
	 */
	public void _sendSupportMail(String subject, String message, String email){
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

		emailIntent.setType("text/plain");
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});

		startActivityForResult(Intent.createChooser(
			emailIntent,"Send mail to"), 3);
	}

	/**
	 * type is only echoed back as the request code. The text can go to any app that accepts
	 * text/plain.
	 */
	public void _shareLink(int type, String subject, String body){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, body);

		startActivityForResult(Intent.createChooser(
			shareIntent,"Send link to"), type);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		Log.d(DEBUG_TAG, "on activity result");
		super.onActivityResult(requestCode, resultCode, data);

		// The task from getSignedInAccountFromIntent succeeds only if the sign-in screen returned
		// an account.
		if(requestCode == REQUEST_SIGN_IN){
			boolean signedIn = GoogleSignIn.getSignedInAccountFromIntent(data).isSuccessful();
			UnityPlayer.UnitySendMessage("Main", "OnPlatformServiceSignIn", signedIn ? "1" : "0");
		}
		// Leaderboard, achievement and snapshot screens report nothing. Any other code is a share
		// or mail request and is sent back as its argument. Only RESULT_OK counts as success; any
		// other result code, including a cancel, goes to OnShareFailed.
		if(requestCode != REQUEST_SIGN_IN && requestCode != REQUEST_LEADERBOARD && requestCode != REQUEST_ACHIEVEMENT && requestCode != REQUEST_SNAPSHOT){
			final String result = String.valueOf(requestCode);

			if (resultCode == RESULT_OK){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UnityPlayer.UnitySendMessage("Main","OnShareSuccess", result);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UnityPlayer.UnitySendMessage("Main","OnShareFailed", result);
					}
				});
			}
		}
	}

	public String _getCountryCode(){
		String countryCode;
		// From Android N the first entry of the locale list is used, and older systems read the
		// single locale. getCountry returns "" when the locale has no region.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
		} else{
				//noinspection deprecation
				countryCode = context.getResources().getConfiguration().locale.getCountry();
		}
		return countryCode;
	}

	/**
	 * Does nothing without a signed-in account. open with true creates the snapshot if it is
	 * missing. The string is written in the platform default charset, and description is set as
	 * metadata at commit. Only success is listened for, and nothing is reported to Unity.
	 */
	void _writeCloudSave(String filename, final String data, final String description){
		Log.d(DEBUG_TAG, "Called from unity:: writeCloudSave " + filename);
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if(account == null){
			return;
		}
		final SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, account);
		snapshotsClient.open(filename, true).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
			@Override
			public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
				Snapshot snapshot = result.getData();
				snapshot.getSnapshotContents().writeBytes(data.getBytes());
				snapshotsClient.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().setDescription(description).build());
			}
		});
	}

	/**
	 * Holds the bytes of the last snapshot read. Only _loadCloudSave sets it.
	 */
	byte[] cloudSaveData;
	void _loadCloudSave(String filename) {
		Log.d(DEBUG_TAG, "Called from unity:: loadCloudSave " + filename);
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if(account == null){
			return;
		}
		// Loading creates no save: for one never written, nothing is sent.
		Games.getSnapshotsClient(this, account).open(filename, false).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
			@Override
			public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
				try {
					cloudSaveData = result.getData().getSnapshotContents().readFully();
					// The bytes are decoded with the default charset. If reading throws
					// IOException, only the stack trace is printed and Unity gets no message.
					UnityPlayer.UnitySendMessage("Main", "OnCloudSaveLoaded", new String(cloudSaveData));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The arrays are parallel and read from index 0 to length-1, so each needs at least length
	 * entries. Label, description and color are the same for every notification in the batch.
	 */
	public  void _scheduleLocalNotification(final int length, final int[] days, final String[] title, final String[] body, final double[] fireTimeInSeconds, final int[] badgeNums, final String alarmLabel, final String alarmDescription, final int alarmColor){
		Log.d(DEBUG_TAG, "Called from unity:: scheduleLocalNotification batch");

		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The ids are kept in preferences, so that _cancelAllNotification finds them after a restart.
		SharedPreferences.Editor scheduled = getSharedPreferences("LocalNotifications", Context.MODE_PRIVATE).edit();
		for(int i = 0; i < length; i++){
			// days[i] is the notification's type and id.
			Intent intent = new Intent(this, LocalNotificationReceiver.class).putExtra("notificationType", days[i])
				.putExtra("title", title[i]).putExtra("body", body[i]).putExtra("badgeNum", badgeNums[i])
				.putExtra("alarmLabel", alarmLabel).putExtra("alarmDescription", alarmDescription).putExtra("alarmColor", alarmColor);
			// days[i] is also the request code. Scheduling an id again reuses the matching
			// PendingIntent with the new extras (FLAG_UPDATE_CURRENT), and the alarm set with it
			// replaces the earlier one.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(this, days[i], intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The fire time is now plus the delay in milliseconds. For example, 90.5 s gives 90500
			// ms; the long cast drops any fraction of a millisecond.
			alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long)(fireTimeInSeconds[i] * 1000), alarmIntent);
			// Key and value are both the id. _cancelAllNotification reads only the keys.
			scheduled.putInt(Integer.toString(days[i]), days[i]);
		}
		// One apply commits the ids of the whole batch.
		scheduled.apply();
	}

	public void _cancelAllNotification(){
		Log.d(DEBUG_TAG, "Called from unity:: cancelAllNotification");
		// Each stored key is parsed back to an int id and cancelled, which also removes the key.
		// cancelAll then clears every notification still on screen, including ones not in the
		// list.
		for(String id : getSharedPreferences("LocalNotifications", Context.MODE_PRIVATE).getAll().keySet()){
			_cancelLocalNotificationWithId(Integer.parseInt(id));
		}
		NotificationManagerCompat.from(this).cancelAll();
	}

	public void _cancelLocalNotificationWithId(int ID){
		Log.d(DEBUG_TAG, "Called from unity:: cancelLocalNotificationWithId " + ID);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The new intent has no extras but still matches the scheduled one, because PendingIntent
		// lookup compares the component and request code, not extras.
		alarm.cancel(PendingIntent.getBroadcast(this, ID, new Intent(this, LocalNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
		// Also removes any notification on screen posted under the same id.
		NotificationManagerCompat.from(this).cancel(ID);
		getSharedPreferences("LocalNotifications", Context.MODE_PRIVATE).edit().remove(Integer.toString(ID)).apply();
	}

	public boolean _checkStoragePermission(){
      int checkPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
      return checkPermission == PackageManager.PERMISSION_GRANTED;
  }

  public void _requestStoragePermission(){
      String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
      // The request code is 0. onRequestPermissionsResult ignores the code and reports the result
      // to Unity.
      ActivityCompat.requestPermissions(ADVAndroidActivity.this, permission, 0);
  }

	/**
	 * Silent sign-in is tried first. If it fails and allow_ui is set, the sign-in screen starts,
	 * and its result arrives in onActivityResult under REQUEST_SIGN_IN. Otherwise the outcome is
	 * sent to Unity at once.
	 */
	public void _signInToPlatformService(final boolean allow_ui){
		Log.d(DEBUG_TAG, "Called from unity:: signInToPlatformService");
		final GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		signInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
			@Override
			public void onComplete(Task<GoogleSignInAccount> task) {
				if(!task.isSuccessful() && allow_ui){
					startActivityForResult(signInClient.getSignInIntent(), REQUEST_SIGN_IN);
				} else {
					UnityPlayer.UnitySendMessage("Main", "OnPlatformServiceSignIn", task.isSuccessful() ? "1" : "0");
				}
			}
		});
	}

	public void _signOutPlatformService(){
		Log.d(DEBUG_TAG, "Called from unity:: signOutPlatformService");
		// The sign-out task is neither awaited nor reported to Unity.
		GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
	}

	/**
	 * Reads the cached last account, so it can return true without a fresh check with the server.
	 */
	public boolean _isPlatformServiceSignedIn(){
		return GoogleSignIn.getLastSignedInAccount(this) != null;
	}

	/**
	 * Returns a listener that launches the intent returned by a Play Games task under the given
	 * request code. onActivityResult ignores those codes.
	 */
	OnSuccessListener<Intent> startForResult(final int requestCode){
		return new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				startActivityForResult(intent, requestCode);
			}
		};
	}

  public void _showLeaderboard(){
		Log.d(DEBUG_TAG, "Called from unity:: showLeaderboard");
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if(account != null){
			Games.getLeaderboardsClient(this, account).getAllLeaderboardsIntent().addOnSuccessListener(startForResult(REQUEST_LEADERBOARD));
		}
  }

	public void _postToLeaderboard(String lb_id, long score){
		Log.d(DEBUG_TAG, "Called from unity:: postToLeaderboard " + lb_id);
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if(account != null){
			// The score is submitted without waiting, and no result goes to Unity.
			Games.getLeaderboardsClient(this, account).submitScore(lb_id, score);
		}
	}

	/**
	 * Schedules this activity to start 100 ms from now, then ends the process with System.exit(0).
	 * The alarm is what brings the app back.
	 */
	public void _restartApp(){
		Intent mStartActivity = new Intent(this, ADVAndroidActivity.class);
		int mPendingIntentId = 11223344;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId,    mStartActivity, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	public void _showAchievement(){
		Log.d(DEBUG_TAG, "Called from unity:: showAchievement");
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if(account != null){
			Games.getAchievementsClient(this, account).getAchievementsIntent().addOnSuccessListener(startForResult(REQUEST_ACHIEVEMENT));
		}
	}

	public void _unlockAchievement(String achievement_id){
		Log.d(DEBUG_TAG, "Called from unity:: unlockAchievement " + achievement_id);
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if(account != null){
			Games.getAchievementsClient(this, account).unlock(achievement_id);
		}
	}

	/**
	 * Vibration length by type: 0 is 10 ms, 1 is 20 ms, 2 is 30 ms. Other types do nothing.
	 * vibrator comes from onCreate.
	 */
	public void _haptic(int type){
		switch(type){
			case 0:
				vibrator.vibrate(10); break;
			case 1:
				vibrator.vibrate(20); break;
			case 2:
				vibrator.vibrate(30); break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is read, so this fits a request for one permission. An empty
		// array, as from an interrupted request, reports "0".
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			UnityPlayer.UnitySendMessage("Main", "OnPermissionRequested", "1");
		}else{
			UnityPlayer.UnitySendMessage("Main", "OnPermissionRequested", "0");
		}
	}
	//---------------------------------------------------------------------------------------------------
	// Interface End
	//---------------------------------------------------------------------------------------------------
}
