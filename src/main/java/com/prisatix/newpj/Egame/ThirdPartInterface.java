package com.prisatix.newpj.Egame;

import channelsdk.ChannelSdk;

/**
 * Hands purchases, the exit and the lifecycle of EgameActivity on to its channel's own SDK.
 */
public class ThirdPartInterface {

	EgameActivity activity;
	ChannelSdk sdk;

	public ThirdPartInterface(EgameActivity activity, int channelId) {
		this.activity = activity;
		sdk = new ChannelSdk(channelId);
	}

	/**
	 * Buys item id; Unity gets chargeSuccess with the id, or chargeFail.
	 */
	public void charge(final int id, int chargeType) {
		sdk.pay(id, chargeType, new ChannelSdk.PayListener() {
			@Override
			public void onResult(boolean paid) {
				if (paid) {
					EgameActivity.PaySuccess("" + id);
				} else {
					EgameActivity.PayFail("支付失败！ ");
				}
			}
		});
	}

	/**
	 * The SDK asks about the exit; the activity finishes once it confirms.
	 */
	public void exitGame() {
		sdk.exit(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	public void onResume() {
		sdk.onResume();
	}

	public void onPause() {
		sdk.onPause();
	}

	public void onDestory() {
		sdk.onDestroy();
	}
}
