package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the China Mobile billing SDK, which is not rebuilt here: it only logs its set-up.
 */
public class GameInterface {
	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
	}
}
