/*
 * Runs once under Robolectric as a walkthrough, not as a check: it asserts nothing, prints the
 * version and connectivity to standard output, and answers the alert and the share screen the way
 * a user would.
 */
package com.veltevo.idlespacerace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Plays Unity's part: calls a few "_" methods of the started app; the log shows what Main receives. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		ADVAndroidActivity activity = Robolectric.buildActivity(ADVAndroidActivity.class).setup().get();
		// Stores a device id hash in the "FBAdPrefs" preferences if none is stored yet, as the
		// tests show.
		activity._init(true);
		System.out.println("version " + activity._getBundleVersionName() + " (" + activity._getBundleVersionCode() + ")");
		System.out.println("internet available: " + activity._isInternetAvailable());
		activity._showAlert("Welcome", "Ready?");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that anything posted by the click runs before the share starts.
		shadowOf(Looper.getMainLooper()).idle();
		activity._shareLink(4, "Idle Space Race", "https://example.com");
		// Answers the share screen, started with request code 4, with RESULT_OK.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
	}
}
