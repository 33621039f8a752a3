/*
 * Stand-in for the Unity engine's player activity, which is not rebuilt here. The real one hosts
 * the game's view; this one is a plain Activity so that MainActivity can start.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
