package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the carrier pay SDK, which is not rebuilt here: it logs what it is asked and
 * answers every purchase unpaid, unless a test changes answer.
 */
public class EgamePay {
	public static final int PAID = 0, CANCELLED = 1;
	/** What pay answers: PAID, CANCELLED or a (negative) failure code. Only tests change it. */
	public static int answer = -1;

	public static void init(Activity activity) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params);
		if (answer == PAID) {
			listener.paySuccess(params);
		} else if (answer == CANCELLED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, answer);
		}
	}

	public static void moreGame(Activity activity) {
		Log.i("EgamePay", "more-games page");
	}
}
