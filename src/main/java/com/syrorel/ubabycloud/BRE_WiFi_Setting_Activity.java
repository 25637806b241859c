/*
 * Shows the WiFi setup screen, with its first sub-layout placed in a FrameLayout. It turns WiFi on
 * if it is off, then starts WifiConnectWaitThread with this activity to wait for a connection.
 * AppConfig.wifiSettingOpen is set true while the screen is open and cleared when Back is pressed.
 * Cancel is handled by WifiSettingExitClickListener, which is given this activity.
 */
package com.syrorel.ubabycloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.ui.listeners.WifiSettingExitClickListener;
import app.ui.listeners.WifiConnectWaitThread;
import app.ui.listeners.AppConfig;

import com.huijia.health11.R;

import app.placeholders.PackedStrings;

/**
 * [wifi配置] 
 * 
 */
public class BRE_WiFi_Setting_Activity extends Activity {
	public FrameLayout container;
	public View subView;
	public Button cancelButton;
	
    /**
     * Starts true and is cleared only by the Back key.
     */
    public boolean active = true;

	public WifiInfo wifiInfo;
	public WifiManager wifiManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bre_wifi_setting);

		container = (FrameLayout) findViewById(R.id.myFrameLayout);
	
		// Set before the wait thread starts, so it is true while that thread runs.
		AppConfig.wifiSettingOpen = true;
		subView = View.inflate(this, R.layout.bre_wifi_setting_sub1, null);
		container.addView(subView);
		
		//CANCEL按钮
		cancelButton = (Button) subView.findViewById(R.id.cancel_button);
	    cancelButton.setOnClickListener(new WifiSettingExitClickListener(this));
	    
	    wifiManager = (WifiManager)getApplicationContext().getSystemService(PackedStrings.decodeString(2179));
	    // WiFi is switched on only when it is off, and a toast is shown in that case. The wait
	    // thread starts in either case.
	    if (wifiManager.isWifiEnabled() == false) {
	    	//設定wifi網路
	    	wifiManager.setWifiEnabled(true);
	    	Toast.makeText(this, this.getString(R.string.wifi_opening), Toast.LENGTH_SHORT).show();
		}
	    
	    //开启线程，等待wifi连接
        new WifiConnectWaitThread(this).start();
	}

	/**
	 * 
	 * 设备返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back clears active and AppConfig.wifiSettingOpen before finishing. Returning true
				// consumes the key, and other keys use default handling.
				active = false;
				
				AppConfig.wifiSettingOpen = false;
				
				finish();
				
				return true;
			}
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
}
