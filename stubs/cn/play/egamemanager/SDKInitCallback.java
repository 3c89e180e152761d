package cn.play.egamemanager;

/**
 * Stand-in for the game config server SDK's set-up callback.
 */
public interface SDKInitCallback {
	void InitSucceed();

	void InitFailed(int errorCode);
}
