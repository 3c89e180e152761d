package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it logs each message
 * that the Java side sends to the game's scripts.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String msg) {
		Log.i("Unity", gameObject + "." + method + "(" + msg + ")");
	}
}
