/*
 * Robolectric tests that drive ADVAndroidActivity through its "_" methods, as Unity would, and
 * then read what came back. Messages for Unity are read from the lines the UnityPlayer stub logs
 * under the tag "Unity". Started screens, alarms and notifications are read from Robolectric's
 * shadows of the activity and system services. The Play Games stubs keep scores, unlocks and saves
 * in static collections that nothing here clears, so each test uses its own ids. Results are
 * handed back with receiveResult, which calls onActivityResult as the system would.
 */
package com.veltevo.idlespacerace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import com.google.android.gms.games.*;
import java.security.Permission;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ADVAndroidActivityTest {
	/**
	 * JUnit makes a new test object for each test, so every test gets a freshly created, started
	 * and resumed activity.
	 */
	ActivityController<ADVAndroidActivity> controller = Robolectric.buildActivity(ADVAndroidActivity.class).setup();
	ADVAndroidActivity activity = controller.get();

	/**
	 * The sign-in stub keeps its account in a static field, so without this a sign-in from an
	 * earlier test would carry over.
	 */
	@Before
	public void signOut() {
		activity._signOutPlatformService();
	}

	/** Main's messages, once the main looper ran. */
	List<String> sent() {
		// Runs whatever was posted to the main thread, such as broadcast deliveries, so their
		// messages are logged before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		// The log is not cleared between calls, so each call returns every message since the test
		// began. Robolectric resets ShadowLog between tests.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Each message is taken to be for the game object Main. The prefix is cut off by its
			// length and is never checked.
			messages.add(item.msg.substring("Main.".length()));
		}
		return messages;
	}

	void assertSent(String... messages) {
		assertEquals(Arrays.asList(messages), sent());
	}

	IntentForResult started() {
		// Called only to idle the looper. getNextStartedActivityForResult removes the entry it
		// returns, and gives null when nothing was started.
		sent();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/**
	 * Builds a second activity with a launch intent, to check what an activity does when it is
	 * started from a notification.
	 */
	ADVAndroidActivity launch(Intent intent) {
		return Robolectric.buildActivity(ADVAndroidActivity.class, intent).setup().get();
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void startsApplicationWithSdksAndActivity() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ADVApplication);
		// Exactly one log line per SDK, so each SDK was started once.
		assertEquals(1, ShadowLog.getLogsForTag("Swrve").size());
		assertEquals(1, ShadowLog.getLogsForTag("Fabric").size());
		assertTrue(activity.active);
	}

	@Test
	public void initKeepsOneDeviceIdAndReadsManifestVersion() {
		SharedPreferences prefs = activity.getSharedPreferences("FBAdPrefs", 0);
		// With false, no id is stored.
		activity._init(false);
		assertFalse(prefs.contains("deviceIdHash"));
		activity._init(true);
		String id = prefs.getString("deviceIdHash", null);
		// A second init must keep the stored id rather than replace it.
		activity._init(true);
		assertNotNull(id);
		assertEquals(id, prefs.getString("deviceIdHash", null));
		assertEquals("1.0", activity._getBundleVersionName());
		assertEquals(1, activity._getBundleVersionCode());
	}

	@Test
	public void reportsOsVersionCountryAndInstalledGames() {
		assertEquals(35, activity._getOSVersion());
		assertEquals("US", activity._getCountryCode());
		PackageInfo game = new PackageInfo();
		game.packageName = "com.other.game";
		shadowOf(activity.getPackageManager()).installPackage(game);
		assertTrue(activity._isGameInstalled("com.other.game"));
		assertFalse(activity._isGameInstalled("com.missing.game"));
	}

	@Test
	public void reportsInternetChangesOnlyWhileResumed() {
		assertTrue(activity._isInternetAvailable());
		// A null active network means no connection, so the availability check must now answer
		// false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity._isInternetAvailable());
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertSent("OnInternetAvailabilityChanged(0)");
		controller.pause();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// There is still only one message. The broadcast sent while the activity was paused
		// produced nothing, and sent() counts from the start of the test.
		assertEquals(1, sent().size());
	}

	@Test
	public void flagsReturnFromBackgroundUntilCleared() {
		assertFalse(activity._isFromBackground());
		// A full background and foreground cycle sets the flag. It stays set until it is cleared
		// explicitly.
		controller.pause().stop().start().resume();
		assertTrue(activity._isFromBackground());
		activity._clearFromBackgroundFlag();
		assertFalse(activity._isFromBackground());
	}

	@Test
	public void backKeyGoesToUnityInsteadOfClosing() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the down and the up event are dispatched, yet only one message is expected and the
		// activity must stay open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertSent("OnBackButtonPressed(1)");
	}

	@Test
	public void alertOkIsSent() {
		activity._showAlert("Title", "Message");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSent("OnNativeAlertClicked(1)");
	}

	@Test
	public void shareResultsComeBackWithTheirType() {
		activity._shareLink(6, "Subject", "https://link");
		shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, null);
		activity._sendSupportMail("Help", "Text", "support@example.com");
		IntentForResult mail = started();
		assertEquals(3, mail.requestCode);
		shadowOf(activity).receiveResult(mail.intent, Activity.RESULT_CANCELED, null);
		// A result for the leaderboard screen must add no share message.
		activity.onActivityResult(activity.REQUEST_LEADERBOARD, Activity.RESULT_OK, null);
		// Each share result is reported with its request code: OK for the link shared with type 6,
		// cancelled for the mail sent with type 3.
		assertSent("OnShareSuccess(6)", "OnShareFailed(3)");
	}

	Intent sharedTo(int type) {
		activity._shareTo(type, "Subject", "Body", "/sdcard/shot.png");
		IntentForResult share = started();
		assertEquals(type, share.requestCode);
		// The started intent is a chooser, so the actual share intent is read from its
		// EXTRA_INTENT.
		return share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharesPickTheAppAndType() {
		// Type 0 targets the Instagram package, type 3 sends an email with an image type and the
		// subject, and type 5 targets whatever package is set as the default SMS app.
		Intent instagram = sharedTo(0);
		assertEquals("com.instagram.android", instagram.getPackage());
		Intent email = sharedTo(3);
		assertEquals("application/image", email.getType());
		assertEquals("Subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.sms.app");
		assertEquals("com.sms.app", sharedTo(5).getPackage());
		// An unknown type such as 9 starts nothing.
		activity._shareTo(9, "Subject", "Body", "/sdcard/shot.png");
		assertNull(started());
	}

	@Test
	public void storagePermissionAnswerIsSent() {
		String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
		assertFalse(activity._checkStoragePermission());
		activity._requestStoragePermission();
		assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
		assertTrue(activity._checkStoragePermission());
		// The same request code is answered twice, first granted and then denied, and each answer
		// is sent as 1 or 0.
		activity.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_GRANTED});
		activity.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_DENIED});
		assertSent("OnPermissionRequested(1)", "OnPermissionRequested(0)");
	}

	@Test
	public void hapticVibratesByType() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		for (int type = 0; type < 3; type++) {
			activity._haptic(type);
			// The durations are 10 ms for type 0, 20 for type 1 and 30 for type 2.
			assertEquals(10 * (type + 1), shadowOf(vibrator).getMilliseconds());
		}
	}

	@Test
	public void restartSetsAlarmForActivityThenExits() {
		// System.exit is turned into a SecurityException, so that the restart can be observed
		// without the test JVM ending.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Every other check is allowed, including the one for putting the manager back to null
			// below.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			activity._restartApp();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
		System.setSecurityManager(null);
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// The restart alarm must fire within 100 ms of now and must start ADVAndroidActivity.
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 100);
		assertEquals(ADVAndroidActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Schedules types 4 and 7, then fires the alarm of the given type as AlarmManager would. */
	void scheduleTwoAndFire(int type) throws Exception {
		// Type 4 is index 0 and type 7 is index 1, so type 7 gets title "T7", body "B7" and badge
		// 2.
		activity._scheduleLocalNotification(2, new int[] {4, 7}, new String[] {"T4", "T7"}, new String[] {"B4", "B7"},
			new double[] {60, 120}, new int[] {1, 2}, "Rewards", "Reward reminders", 0xff00ff00);
		// Sends only the alarm whose request code equals the type. This delivers the broadcast to
		// LocalNotificationReceiver as AlarmManager would, and sent() then idles the looper so
		// that the receiver has run.
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == type) {
				alarm.operation.send();
			}
		}
		sent();
	}

	@Test
	public void tappedNotificationReachesUnity() throws Exception {
		scheduleTwoAndFire(7);
		// Sending an alarm's PendingIntent does not remove it from the shadow's schedule, so both
		// alarms are still listed.
		assertEquals(2, alarms().getScheduledAlarms().size());
		Notification notification = shadowOf(notifications()).getNotification(7);
		assertEquals("T7", shadowOf(notification).getContentTitle());
		assertEquals(2, notification.number);
		assertEquals("Reward reminders", notifications().getNotificationChannel("Rewards").getDescription());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// The tap intent carries notificationType 7. When it reaches a running activity as a new
		// intent, the type is sent to Unity at once.
		controller.pause().newIntent(new Intent(tap)).resume();
		assertSent("OnReceivedLocalNotification(7)");
		// When the same intent cold-starts an activity, the type is kept for Unity to query
		// instead.
		ADVAndroidActivity launched = launch(new Intent(tap));
		assertEquals(7, launched._getLaunchedFromLocalNotificationType());
	}

	@Test
	public void launchWithoutNotificationHasNoType() {
		// Without the notificationType extra the type is 0, and no message is sent.
		ADVAndroidActivity launched = launch(new Intent().putExtra("other", 1));
		assertEquals(0, launched._getLaunchedFromLocalNotificationType());
		assertSent();
	}

	@Test
	public void cancelsOneNotificationThenAllAfterRestart() throws Exception {
		scheduleTwoAndFire(4);
		activity._cancelLocalNotificationWithId(4);
		// Only the alarm of type 7 remains, and the shown notification of type 4 is removed as
		// well.
		assertEquals(7, shadowOf(alarms().getScheduledAlarms().get(0).operation).getRequestCode());
		assertEquals(0, shadowOf(notifications()).size());
		alarms().getScheduledAlarms().get(0).operation.send();
		sent();
		// The first activity is destroyed, and a fresh one cancels everything. So cancelling all
		// must also reach alarm 7 and notification 7, which were set up through the destroyed
		// activity.
		controller.pause().stop().destroy();
		launch(new Intent())._cancelAllNotification();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(0, shadowOf(notifications()).size());
	}

	void signInThroughScreen() {
		activity._signInToPlatformService(true);
		IntentForResult screen = started();
		assertEquals(activity.REQUEST_SIGN_IN, screen.requestCode);
		// Any non-null result intent makes the sign-in stub record an account.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void signsInThroughScreenThenSilentlyAndOut() {
		signInThroughScreen();
		assertTrue(activity._isPlatformServiceSignedIn());
		// A silent sign-in now succeeds, because the stub's account is still set, and it sends a
		// second success.
		activity._signInToPlatformService(false);
		assertSent("OnPlatformServiceSignIn(1)", "OnPlatformServiceSignIn(1)");
		activity._signOutPlatformService();
		assertFalse(activity._isPlatformServiceSignedIn());
	}

	@Test
	public void failedSignInsAreSent() {
		// With no account, the silent sign-in fails without opening a screen.
		activity._signInToPlatformService(false);
		assertNull(started());
		activity._signInToPlatformService(true);
		// A cancelled screen returns null data, which the stub turns into a failed sign-in.
		shadowOf(activity).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
		assertFalse(activity._isPlatformServiceSignedIn());
		assertSent("OnPlatformServiceSignIn(0)", "OnPlatformServiceSignIn(0)");
	}

	@Test
	public void postsScoreAndShowsLeaderboards() {
		signInThroughScreen();
		activity._postToLeaderboard("high_score", 1200);
		// The stub keeps the best score per id across tests, so "high_score" is used only here.
		assertEquals(Long.valueOf(1200), LeaderboardsClient.scores.get("high_score"));
		activity._showLeaderboard();
		assertEquals(activity.REQUEST_LEADERBOARD, started().requestCode);
	}

	@Test
	public void unlocksAndShowsAchievements() {
		signInThroughScreen();
		activity._unlockAchievement("first_launch");
		assertTrue(AchievementsClient.unlocked.contains("first_launch"));
		activity._showAchievement();
		assertEquals(activity.REQUEST_ACHIEVEMENT, started().requestCode);
	}

	@Test
	public void cloudSaveIsWrittenThenLoaded() {
		signInThroughScreen();
		activity._writeCloudSave("slot1", "level=3", "Level 3");
		sent();
		activity._loadCloudSave("slot1");
		// A name that was never committed adds no message, so only the sign-in and the one load
		// appear.
		activity._loadCloudSave("never_written");
		assertSent("OnPlatformServiceSignIn(1)", "OnCloudSaveLoaded(level=3)");
		assertEquals("Level 3", SnapshotsClient.saved.get("slot1").description);
	}

	@Test
	public void signedOutCallsSendAndShowNothing() {
		activity._postToLeaderboard("signed_out", 5);
		activity._showAchievement();
		activity._writeCloudSave("signed_out", "data", "none");
		assertNull(started());
		assertSent();
		// No stub collection may have gained an entry while signed out.
		assertFalse(LeaderboardsClient.scores.containsKey("signed_out") || SnapshotsClient.saved.containsKey("signed_out"));
	}
}
