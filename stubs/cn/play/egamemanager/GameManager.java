package cn.play.egamemanager;

import android.app.Activity;

/**
 * Stand-in for the game config server SDK, which is not rebuilt here: set-up always succeeds and
 * gameConfig holds what the server would send.
 */
public class GameManager {
	private static final GameManager instance = new GameManager();
	public GameConfig gameConfig = new GameConfig();

	public static GameManager getInstantce() {
		return instance;
	}

	public void init(Activity activity, SDKInitCallback callback) {
		callback.InitSucceed();
	}
}
