package cn.play.egamemanager;

/**
 * Stand-in for the config that the game config server sends; none is sent here, so each value is
 * 0 until a test sets it.
 */
public class GameConfig {
	public int buttonType, payChannel;

	public int getButtonType() {
		return buttonType;
	}

	public int getPayChannel() {
		return payChannel;
	}
}
