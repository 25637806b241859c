/*
 * The second step of setting up the unit's WiFi. onCreate fills two lists from the phone's last
 * WiFi scan, index for index: MainActivity.itemQueue holds the names the Send handler reads, and
 * itemList holds the rows WifiListAdapter shows. Tapping a row sets selectedIndex through
 * WifiItemClickListener. Send builds the pairing frame as hex and sends it through
 * MainActivity.deviceController, so it needs onCreate of MainActivity to have run. Exit and the
 * back key share ExitWifiSettingClickListener.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.huijia.health11.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.heartbeat.HexUtil;
import app.ui.listeners.ExitWifiSettingClickListener;
import app.ui.listeners.WifiItemClickListener;
import app.ui.listeners.WifiListAdapter;

/**
 * Second step of the WiFi unit's network setup, opened once the phone is on the unit's WiFi: the
 * networks the phone sees (MainActivity.itemQueue) are listed, the tapped one is marked, and Send
 * gives the unit that network and the password typed, as the pairing packet.
 */
public class BRE_WiFi_Setting_Second_Activity extends Activity {
	/**
	 * -1 means no row chosen; Send does nothing until a row is tapped.
	 */
	public int selectedIndex = -1;
	/**
	 * Row maps with the keys "SSID" and "clicked"; positions match itemQueue.
	 */
	public ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
	public BaseAdapter listAdapter;
	/**
	 * Not read in this class.
	 */
	public boolean running = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bre_wifi_setting_second);
		// The application context is used for the WiFi service rather than the activity.
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Replaced, not appended to, so the positions in itemQueue match those in itemList.
		MainActivity.itemQueue = new ArrayList<MainActivity.WifiEntry>();
		// Reads the results of the last scan; no new scan is started here, so the list may be
		// empty or old.
		for (ScanResult result : wifiManager.getScanResults()) {
			MainActivity.itemQueue.add(new MainActivity.WifiEntry(result.SSID));
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("SSID", result.SSID);
			// Stored as the string "false", not as a Boolean.
			item.put("clicked", "false");
			itemList.add(item);
		}
		listAdapter = new WifiListAdapter(this, itemList);
		ListView list = (ListView) findViewById(R.id.wifi_list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new WifiItemClickListener(this));
		findViewById(R.id.wifi_exit).setOnClickListener(new ExitWifiSettingClickListener(this));
		findViewById(R.id.wifi_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedIndex < 0) {
					return;
				}
				// The tapped row's position also indexes itemQueue, because both lists were filled
				// in the same loop.
				String name = MainActivity.itemQueue.get(selectedIndex).name;
				String password = ((EditText) findViewById(R.id.wifi_second_password)).getText().toString();
				// The frame is 23, length, name hex, length, password hex, 23: name "ab" with
				// password "xy" sends 2302616202787923. With no link, commandSender sends nothing.
				MainActivity.deviceController.commandSender.send("23"
						+ HexUtil.padLeft(Integer.toHexString(name.length()), 2) + HexUtil.stringToHex(name)
						+ HexUtil.padLeft(Integer.toHexString(password.length()), 2) + HexUtil.stringToHex(password)
						+ "23", true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The listener gets a null view, so it must not read it.
			new ExitWifiSettingClickListener(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
