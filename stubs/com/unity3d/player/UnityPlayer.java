/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. A message meant for a game
 * object is logged instead of being delivered to a script.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    private static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
