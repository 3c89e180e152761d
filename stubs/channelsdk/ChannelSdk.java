package channelsdk;

import android.util.Log;

/**
 * Stand-in for the channels' own SDKs (their stores' billing and sign-in), which are not rebuilt
 * here: it logs what it is asked, answers every purchase unpaid unless a test sets paid, and
 * confirms an exit at once.
 */
public class ChannelSdk {
	public interface PayListener {
		void onResult(boolean paid);
	}

	/** Only tests set it. */
	public static boolean paid = false;
	final int channelId;

	public ChannelSdk(int channelId) {
		this.channelId = channelId;
	}

	public void pay(int item, int chargeType, PayListener listener) {
		log("pay item " + item + " type " + chargeType);
		listener.onResult(paid);
	}

	public void exit(Runnable onConfirm) {
		log("exit");
		onConfirm.run();
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	void log(String what) {
		Log.i("ChannelSdk", channelId + " " + what);
	}
}
