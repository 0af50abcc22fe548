// Stand-in for the Swrve Unity SDK: it only notes that it was started.
package com.swrve.sdk;

import android.content.Context;
import android.util.Log;

public class SwrveUnityCommon
{
	/**
	 * The context is ignored.
	 */
	public static void onCreate(Context context) {
		Log.i("Swrve", "started");
	}
}
