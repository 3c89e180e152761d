/*
 * Hosts a Unity game and routes its purchase, exit and channel queries to payment and game-manager
 * SDKs. onCreate reads the EGAME_CHANNEL metadata into channelId, initialises the SDKs and builds
 * the ThirdPartInterface that the later lifecycle callbacks forward to. Unity calls charge with an
 * item index, which picks a toolsAlias from AliasCode, and EgamePay.pay runs on the main looper.
 * Its listener reports back through UnitySendMessage to the "Egame" object, as chargeSuccess with
 * the index or as chargeFail with a message. Channel 80011044 always, and thirdpartSDK channels on
 * some payment failures, buy through ThirdPartInterface instead.
 */
package com.prisatix.newpj.Egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.egamemanager.GameManager;
import cn.play.egamemanager.SDKInitCallback;

import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class EgameActivity extends UnityPlayerNativeActivity {

	/**
	 * Indexed by the item id passed to charge, and that same position is the id sent back on
	 * success. There are 27 entries, so valid ids run from 0 to 26.
	 */
	public static String[] AliasCode = {"","","5435523","","","","","","5438669","5438670",
		"5438671","5438672","5438673","5438674","5438675","5438676","5438677","5438678",
		"5438679","5438680","5438681","5438682","","5438684","5438685","5441386","5441387"};

	public Activity thisActivity;
	int channelId;
	GameManager gameManager;
	ThirdPartInterface thirdPartInterface;
	/**
	 * Maps channelId to the label returned by getChannelName. It is filled by a double-brace
	 * anonymous subclass initialiser.
	 */
	HashMap < Integer, String > ChannelName = new HashMap < Integer, String > ()
	{{
		put(80010251, "BDTB");
		put(80010142, "91SJZS");
		put(80010082, "BDSJZS");
		put(80001006, "BDDK");
		put(80001005, "ANZHI");
		put(80011046, "QH360");
		put(80011049, "TXYYB");
		put(80010226, "TXQQLLQ");
		put(80011148, "TXHWYXZX");
		put(80020230, "TXHWYYSC");
		put(83120102, "TXQQGJ");
		put(80011087, "YOUKU");
		put(80001013, "WANDOUJIA");
		put(80020136, "BBGVIVO");
		put(80020335, "MEIZU");
		put(80001017, "KUPAI");
		put(80001002, "HUAWEI");
		put(80010141, "OPPO");
		put(80010088, "4399");
		put(80001024, "LENOVO");
		put(80010281, "JINLI");
		put(80010366, "ZHUOYI");
		put(80011048, "KUGOU");
		put(80011044, "UC");
		put(80010201, "NINGMENG");
		put(80001020, "YINGYONGHUI");
		put(80010235, "7K7K");
		put(80001021, "XIAOMI");
		put(80011117, "JINLIYYH");
		put(80010280, "PPTV");
		put(80010160, "DANGLE");
		put(80010457, "WIFIWNYS");
		put(80001026, "JULE");
		put(80020262, "GUANGSHENG");
		put(80011045, "SOUGOU");
		put(80010423, "SOUGOUYXDT");
		put(80010419, "SOUGOULLQ");
		put(80010421, "SOUGOUSS");
		put(80010078, "PPS");
		put(80010519, "ALI");
		put(80011042, "SAMSUNG");
		put(83010103, "ZTE");
		put(80020285, "BAOFENG");
		put(80001018, "YOUYOU");
		put(80011039, "LIQU");
		put(80011040, "YOUYI");
		put(80010328, "LESHI");
		put(80010374, "LESHITY");
		put(80010079, "MUZHIWAN");
		put(80010382, "TIANTIAN");
		put(80001016, "SOUHUYYZX");
		put(80010110, "MEITU");
		put(80010469, "NUBIYA");
	}};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 when the key is absent, which matches the value set when the
			// package lookup fails.
			channelId = appInfo.metaData.getInt("EGAME_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			channelId = 0;
			e.printStackTrace();
		}
		// The SDKs are initialised first, and thirdPartInterface is created last. onDestroy,
		// onResume and onPause dereference thirdPartInterface, so it must exist before they run.
		EgamePay.init(this);
		gameManager = GameManager.getInstantce();
		gameManager.init(this, new SDKInitCallback() {
			public void InitSucceed() {}
			public void InitFailed(int errorCode) {}
		});	
		GameInterface.initializeApp(thisActivity);
		thirdPartInterface = new ThirdPartInterface(this,channelId);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		thirdPartInterface.onDestory();		
	}


	@Override
	public void onResume() {
		super.onResume();
		thirdPartInterface.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		thirdPartInterface.onPause();
	}	
	
	/**
	 * Reads the config of the gameManager set in onCreate, so it is only usable after onCreate.
	 */
	public int getTrapType(){
		return gameManager.gameConfig.getButtonType();
	}
	
	/**
	 * True only for the twelve listed channel ids. These channels send exit, and the -104/-108
	 * payment failures, through ThirdPartInterface.
	 */
	public boolean thirdpartSDK(){
		switch(channelId){
			case 80010141:
			case 80001021:
			case 80001006:
			case 80001024:
			case 80010281:
			case 80011044:
			case 80010082:
			case 80010251:
			case 80010142:
			case 80011046:
			case 80020335:
			case 80020136:
				return true;
		}
		return false;
	}

	/**
	 * Returns 1 only when the configured pay channel is 2 and channelId is not one of the twelve
	 * listed below. For example, pay channel 2 with 80001016 gives 0 and with 80010141 gives 1,
	 * while any other pay channel gives 0.
	 */
	public int getChannelType(){
		switch (gameManager.gameConfig.getPayChannel()) 
		{
		case 2:
			switch(channelId){
				case 80001016:
				case 80001018:
				case 80010079:
				case 80010110:
				case 80010328:
				case 80010374:
				case 80010382:
				case 80010469:
				case 80011039:
				case 80011040:
				case 80011087:
				case 80020285:
					return 0;
			}
			return 1;
		}
		return 0;		
	}	
	
	public String getChannelName()
	{
		String channelName;
		if(ChannelName.containsKey(channelId)){
			Log.v("DDD","..." + ChannelName.get(channelId));
			channelName = ChannelName.get(channelId);
		}else{
			channelName = "CT";
		}
		return channelName;
	}
	
	/**
	 * Channel 80011044 skips EgamePay entirely. Otherwise id indexes AliasCode directly, so an id
	 * outside 0..26 throws ArrayIndexOutOfBoundsException.
	 */
	public void charge(int id, int chargeType){
		if(channelId==80011044){
			thirdPartInterface.charge(id, chargeType);
		}else{
			final HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", AliasCode[id]);
			payParams.put("priority", "sms");
			// Pay is posted to the main looper because its listener shows Toasts and the caller's
			// thread may not be the UI thread.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Pay(payParams);
				}
			});
		}
	}
	
	private void Pay(HashMap<String, String> payParams){
		new AlertDialog.Builder(thisActivity).setTitle("支付 ");
		EgamePay.pay(thisActivity, payParams,
				new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> params) {
						Toast.makeText(thisActivity, "支付成功！  ",Toast.LENGTH_SHORT).show();
						// The alias in the result is turned back into the item index by
						// payCodeCallback.
						payCodeCallback(params.get("toolsAlias"));
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						// On these two codes, for a thirdpartSDK channel, every AliasCode index
						// whose alias equals the failed one is re-charged with chargeType 0. No
						// chargeFail is sent on that path.
						if ((errorInt == -104 || errorInt == -108)&& thirdpartSDK() ) {

							String toolsAlias = params.get("toolsAlias");
							for(int i=0;i<AliasCode.length;i++){
								if(AliasCode[i].equals(toolsAlias)){
									thirdPartInterface.charge(i, 0);
								}
							}
						} else {
							Toast.makeText(thisActivity, "支付失败：" + errorInt,Toast.LENGTH_SHORT).show();
							PayFail("无此道具！ ");
						}
					}
					@Override
					public void payCancel(Map<String, String> params) {
						Toast.makeText(thisActivity, "支付取消 ",Toast.LENGTH_SHORT).show();
						PayFail("支付取消！  ");
					}
		});
	}
	
	/**
	 * Searches linearly for the first index holding payAlias and sends it as a decimal string. For
	 * example, "5438669" sits at index 8, so "8" is sent. An alias that is not in the table sends
	 * chargeFail.
	 */
	public static void payCodeCallback(String payAlias) {
		for(int i=0;i<AliasCode.length;i++){
			if(payAlias.equals(AliasCode[i])) {
				PaySuccess(""+i);
				return;
			}
		}
		PayFail("无此道具！ ");
	}
	public static void PaySuccess(String msg) {
		UnityPlayer.UnitySendMessage("Egame", "chargeSuccess", msg);
	}
	public static void PayFail(String msg) {
		UnityPlayer.UnitySendMessage("Egame", "chargeFail", msg);
	}
	
	
	public void moreGame()
	{
		EgamePay.moreGame(thisActivity);	
	}
	
	/**
	 * Runs on the UI thread. thirdpartSDK channels hand exit to ThirdPartInterface, and all others
	 * simply finish this activity.
	 */
	public void exitGame(){
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(thirdpartSDK()){
					thirdPartInterface.exitGame();
				}else{
					EgameActivity.this.finish();
				}
			}
		});
	}	
	
	public boolean hasSimCard() {
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		int simState = telMgr.getSimState();
		boolean hasSIM;

		// Only ABSENT and UNKNOWN count as no SIM. Every other state, including locked or
		// not-ready ones, counts as present.
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			hasSIM = false;
			break;

		case TelephonyManager.SIM_STATE_UNKNOWN:
			hasSIM = false;
			break;

		default:
			hasSIM = true;
			break;
		}
		Log.d("TSDK", hasSIM ? "有SIM卡" : "无SIM卡");
		return hasSIM;

	}
	
	/**
	 * Pays a fixed alias with priority sms rather than one taken from AliasCode. Success still
	 * goes through payCodeCallback's lookup.
	 */
	public void button1(){
		final HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", "5245218");
		payParams.put("priority", "sms");
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Pay(payParams);
			}
		});
	}
	
	/**
	 * Same as button1 but with a different fixed alias and priority "other".
	 */
	public void button2(){
		final HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", "5245217");
		payParams.put("priority", "other");
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Pay(payParams);
			}
		});
	}
}
