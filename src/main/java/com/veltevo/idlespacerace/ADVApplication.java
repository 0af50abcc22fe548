/*
 * At process start, after the multidex base setup, initialises the Swrve Unity SDK and then
 * Fabric, with Unity named as the caller.
 */
package com.veltevo.idlespacerace;

import android.support.multidex.MultiDexApplication;

import com.swrve.sdk.SwrveUnityCommon;

import io.fabric.unity.android.FabricInitializer;

public class ADVApplication extends MultiDexApplication {

    static final String TAG = "Fabric";

    @Override
    public void onCreate() {
        super.onCreate();
        SwrveUnityCommon.onCreate(this);
        FabricInitializer.initializeFabric(this, FabricInitializer.Caller.Unity);
    }
}
