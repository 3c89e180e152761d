/*
 * Launch trampoline that forwards to the activity class named in the CUSTOM_ACTIVITY_WARP metadata
 * and then finishes itself. onCreate reads the EGAME_CHANNEL id and that class name, and onStart
 * acts on them, either after a 2000 ms splash or at once. If reading the metadata or loading the
 * class fails, the trace is printed and the intent keeps no target class.
 */
package com.prisatix.newpj.TinyMiner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class CustomActivity extends Activity {
	/**
	 * Given its target class in onCreate, then started by onStart or by the timer thread.
	 */
	final Intent intent = new Intent();
	int channelId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			channelId = appInfo.metaData.getInt("EGAME_CHANNEL");
			String clazz = appInfo.metaData.getString("CUSTOM_ACTIVITY_WARP");
			intent.setClass(this, Class.forName(clazz));
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	
	
	@Override
	protected void onStart(){
		// Only channel 80001005 shows the custom_splash drawable for 2000 ms before moving on. The
		// Timer fires on its own background thread, forwards, finishes and ends. Every other channel
		// forwards at once and finishes.
		if(channelId == 80001005)
		{
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundColor(Color.parseColor("#F7FAF1"));
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			// The drawable is resolved by name at run time, so custom_splash must exist in this
			// package's resources. Otherwise getIdentifier returns 0.
			imageView.setImageResource(getResources().getIdentifier(getPackageName()+ ":drawable/custom_splash", null, null));
			setContentView(imageView);
			final Timer timer = new Timer();  
			timer.schedule(new TimerTask() {  
				public void run() {  
					startActivity(intent);
					finish();
					timer.cancel();
				}  
			}, 2000);
		}else{
			startActivity(intent);
			finish();
		}
		super.onStart();
	}
	
}
