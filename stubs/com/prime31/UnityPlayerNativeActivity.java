package com.prime31;

import android.app.Activity;

/**
 * Stand-in for the Unity plug-in's player activity, which is not rebuilt here: a plain Activity.
 */
public class UnityPlayerNativeActivity extends Activity {
}
