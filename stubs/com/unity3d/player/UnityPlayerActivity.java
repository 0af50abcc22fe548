// Stand-in for the Unity engine's activity: a plain Activity that, as the host, makes a new launch intent the current one.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Creates no UnityPlayer view, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity
{
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
