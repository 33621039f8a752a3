/*
 * Stand-in for the GCloud SDK's native plug-in loader, which is not rebuilt here. A library that
 * isn't on the library path is logged, not thrown.
 */
package com.tencent.gcloud.plugin;

import android.util.Log;

public class PluginUtils {

    private static final String TAG = "PluginUtils";

    public static void loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            Log.i(TAG, "loaded: " + name);
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "not found: " + name);
        }
    }
}
