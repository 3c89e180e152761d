/*
 * Drives EgameActivity under Robolectric for several channel ids and checks what reaches
 * ChannelSdk, EgamePay and Unity, read back from the log tag each of them writes. start writes the
 * channel into the package meta-data and then builds the activity, so each test picks its channel
 * that way. unity idles the main looper before reading, so calls posted there are counted. The
 * EgamePay answer, ChannelSdk.paid and the GameConfig are reset before each test, because they are
 * statics shared across tests.
 */
package com.prisatix.newpj.Egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.play.egamemanager.GameConfig;
import cn.play.egamemanager.GameManager;
import channelsdk.ChannelSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EgameActivityTest {

	Application context = RuntimeEnvironment.getApplication();
	ActivityController<EgameActivity> controller;

	// The stand-ins' answers are statics that outlive a test.
	@Before
	public void unpaid() {
		EgamePay.answer = -1;
		ChannelSdk.paid = false;
		GameManager.getInstantce().gameConfig = new GameConfig();
	}

	EgameActivity start(int channel) {
		// The meta-data lives in the shared package info, so each start overwrites the channel
		// that an earlier start in the same test set.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putInt("EGAME_CHANNEL", channel);
		controller = Robolectric.buildActivity(EgameActivity.class).setup();
		return controller.get();
	}

	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	// What Unity was sent last, after the main looper has run what was posted to it.
	static String unity() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = log("Unity");
		// Only the last Unity message is returned, so each charge is checked right after it is
		// made. An empty Unity log makes get throw IndexOutOfBoundsException.
		return messages.get(messages.size() - 1);
	}

	@Test
	public void lifecycleReachesTheChannelSdk() {
		start(80010141);
		controller.pause().stop().destroy();
		// On channel 80010141 the lifecycle reaches ChannelSdk as resume, pause, destroy in that
		// order, while EgamePay only sees its init.
		assertEquals(List.of("80010141 onResume", "80010141 onPause", "80010141 onDestroy"), log("ChannelSdk"));
		assertEquals(List.of("init"), log("EgamePay"));
	}

	@Test
	public void chargePaidFailedCancelled() {
		EgameActivity activity = start(80001005);
		EgamePay.answer = EgamePay.PAID;
		activity.charge(2, 0);
		assertEquals("Egame.chargeSuccess(2)", unity());
		assertEquals("支付成功！  ", ShadowToast.getTextOfLatestToast());
		// Index 0 of the EgamePay log is init, so get(1) is the first pay request, with the params
		// that charge(2, 0) built.
		assertEquals("pay {priority=sms, toolsAlias=5435523}", log("EgamePay").get(1));
		EgamePay.answer = -2;
		activity.charge(2, 0);
		// A failure code of -2 gives Unity the same message as the unknown pay code 5400000 in
		// payCodeCallback, while the toast carries the raw code.
		assertEquals("Egame.chargeFail(无此道具！ )", unity());
		assertEquals("支付失败：-2", ShadowToast.getTextOfLatestToast());
		EgamePay.answer = EgamePay.CANCELLED;
		activity.charge(2, 0);
		assertEquals("Egame.chargeFail(支付取消！  )", unity());
		assertEquals("支付取消 ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failures104And108FallBackOnlyWhereTheChannelHasItsSdk() {
		EgamePay.answer = -104;
		ChannelSdk.paid = true;
		// With -104 from EgamePay, channel 80010141 retries through its own SDK, which answers
		// paid. The retry is logged as type 0 although charge got type 1. Index 0 of that log is
		// onResume.
		start(80010141).charge(9, 1);
		assertEquals("Egame.chargeSuccess(9)", unity());
		assertEquals("80010141 pay item 9 type 0", log("ChannelSdk").get(1));
		EgamePay.answer = -108;
		// Channel 80001005 has no SDK of its own, so a -108 failure ends as chargeFail.
		start(80001005).charge(9, 1);
		assertEquals("Egame.chargeFail(无此道具！ )", unity());
	}

	@Test
	public void chargeOn80011044GoesToTheChannelSdk() {
		// On 80011044 the purchase never reaches EgamePay, whose log holds only init. ChannelSdk
		// answers unpaid by default, so Unity gets chargeFail.
		start(80011044).charge(3, 1);
		assertEquals("Egame.chargeFail(支付失败！ )", unity());
		assertEquals("80011044 pay item 3 type 1", log("ChannelSdk").get(1));
		assertEquals(List.of("init"), log("EgamePay"));
	}

	@Test
	public void payCodeCallback() {
		// payCodeCallback is static and runs with no started activity; it maps the pay code
		// 5438670 back to item 9.
		EgameActivity.payCodeCallback("5438670");
		assertEquals("Egame.chargeSuccess(9)", unity());
		EgameActivity.payCodeCallback("5400000");
		assertEquals("Egame.chargeFail(无此道具！ )", unity());
	}

	@Test
	public void channelNameTypeTrapAndSdk() {
		GameConfig config = GameManager.getInstantce().gameConfig;
		EgameActivity listed = start(80011044);
		assertEquals("UC", listed.getChannelName());
		assertTrue(listed.thirdpartSDK());
		// With the all-zero config, 80011044 gives type 0. After payChannel becomes 2, the same
		// activity reports 1, so the type follows the config on each call.
		assertEquals(0, listed.getChannelType());
		config.payChannel = 2;
		config.buttonType = 3;
		assertEquals(1, listed.getChannelType());
		assertEquals(3, listed.getTrapType());
		EgameActivity excluded = start(80011087);
		// 80011087 keeps type 0 even with payChannel still 2, and it gets no SDK of its own.
		assertEquals(0, excluded.getChannelType());
		assertFalse(excluded.thirdpartSDK());
		// An id that is in no list gets the name CT.
		assertEquals("CT", start(12345678).getChannelName());
	}

	@Test
	public void moreGame() {
		start(80001005).moreGame();
		assertEquals("more-games page", log("EgamePay").get(1));
	}

	@Test
	public void exitGameFinishes() {
		EgameActivity own = start(80010141);
		own.exitGame();
		// Both channels finish the activity, but only the one with its own SDK goes through
		// ChannelSdk.exit, which confirms at once.
		assertTrue(own.isFinishing());
		assertEquals("80010141 exit", log("ChannelSdk").get(1));
		EgameActivity plain = start(80001005);
		plain.exitGame();
		assertTrue(plain.isFinishing());
		assertFalse(log("ChannelSdk").contains("80001005 exit"));
	}

	@Test
	public void hasSimCard() {
		EgameActivity activity = start(80001005);
		// The default SIM state of Robolectric counts as a card, while ABSENT and UNKNOWN both
		// count as none.
		assertTrue(activity.hasSimCard());
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(activity.hasSimCard());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
		assertFalse(activity.hasSimCard());
	}

	@Test
	public void buttonsPayTheirAliases() {
		EgameActivity activity = start(80001005);
		activity.button1();
		activity.button2();
		// The main looper is idled before the log is read, so that pay calls the buttons post to
		// it are included.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("init", "pay {priority=sms, toolsAlias=5245218}", "pay {priority=other, toolsAlias=5245217}"), log("EgamePay"));
	}
}
