// Stand-in for Fabric's Unity initializer: it only notes that it was started.
package io.fabric.unity.android;

import android.content.Context;
import android.util.Log;

public class FabricInitializer
{
	public enum Caller { Unity }

	public static void initializeFabric(Context context, Caller caller) {
		// The context is ignored.
		Log.i("Fabric", "started for " + caller);
	}
}
