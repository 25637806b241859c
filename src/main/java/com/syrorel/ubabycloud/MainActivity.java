package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.babymonitor.sdk.MonitorDevice;
import com.huijia.health11.R;

import java.util.ArrayList;

import app.device.connection.Connection;
import app.device.connection.ConnectionListener;
import app.device.connection.ConnectionState;
import app.device.connection.MaterialType;
import app.device.connection.RouteType;
import app.device.session.DeviceSession;
import app.placeholders.PackedStrings;
import app.ui.listeners.AppConfig;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.BackKeyClick;
import app.ui.listeners.BackKeyClickListener;
import app.ui.listeners.BackKeyClickListener2;
import app.ui.listeners.BackKeyClickListener3;
import app.ui.listeners.CloseActivityClickListener;
import app.ui.listeners.HomeTabAltClickListener;
import app.ui.listeners.HomeTabClickListener;
import app.ui.listeners.HomeViewClickListener;
import app.ui.listeners.MainViewClickListener;
import app.ui.listeners.MatClassicStartThread;
import app.ui.listeners.ResetPanelClickListener;
import app.ui.listeners.ResetViewClick;
import app.ui.listeners.ResetViewClickListener;
import app.ui.listeners.ResultViewClickListener;
import app.ui.listeners.SecondViewClickListener;
import app.ui.listeners.ShowMainPanelClickListener;
import app.ui.listeners.ShowPanelClickListener;
import app.ui.listeners.ShowPanelClickListener2;
import app.ui.listeners.ShowRecordViewClickListener;
import app.ui.listeners.ShowSecondaryViewClickListener;
import app.ui.listeners.ShowTabsViewClickListener;

/**
 * Main screen: five tab buttons under a content area that shows one panel at a time. The home
 * screen opens the other panels; a panel's home and back buttons, and the back key, return to the
 * home screen, and back on the home screen leaves the app. It listens to the device's link: while
 * connecting is set and no link is up, it connects the stored device again every few seconds.
 */
public class MainActivity extends Activity implements ConnectionListener {
	public static SharedPreferences prefs;
	public static String keyPrefix;
	public static Context appContext;
	public static Vibrator vibrator;
	public static MonitorDevice deviceController;
	public static volatile boolean connecting;
	public static volatile boolean breMode;
	public static volatile boolean classicMode;
	public static volatile boolean bluetoothReady;

	public Handler handler = new Handler();

	public ViewGroup contentContainer;
	public View homeScreenView;
	public View homePage;
	public View homeView;
	public View deviceRow;

	public View tabButton1;
	public View controlButtonH;
	public View controlButtonI;
	public View breathScopeTabButton;
	public View controlButtonJ;

	public String airconKey;
	public boolean connectedFlag;
	public ArrayList<String> musicFilePaths = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		setContentView(R.layout.main);

		contentContainer = (ViewGroup) findViewById(R.id.contentContainer);
		tabButton1 = findViewById(R.id.tab_home);
		controlButtonH = findViewById(R.id.tab_page);
		controlButtonI = findViewById(R.id.tab_device);
		breathScopeTabButton = findViewById(R.id.tab_breath);
		controlButtonJ = findViewById(R.id.tab_panel);
		tabButton1.setOnClickListener(new HomeTabClickListener(this));
		controlButtonH.setOnClickListener(new HomeViewClickListener(this));
		controlButtonI.setOnClickListener(new MainViewClickListener(this));
		breathScopeTabButton.setOnClickListener(new ShowPanelClickListener(this));
		controlButtonJ.setOnClickListener(new ShowPanelClickListener2(this));
		findViewById(R.id.title_home).setOnClickListener(new ResetViewClick(this));
		findViewById(R.id.title_back).setOnClickListener(new BackKeyClickListener2(this));

		homeScreenView = panel(R.string.home, new ShowMainPanelClickListener(this), null,
				new CloseActivityClickListener(this), new BackKeyClickListener3(this));
		((TextView) homeScreenView.findViewById(R.id.panel_done)).setText(R.string.exit);
		homePage = panel(R.string.page, new ShowSecondaryViewClickListener(this),
				new HomeTabAltClickListener(this), new ResultViewClickListener(this), new BackClickListener(this));
		homeView = panel(R.string.panel, null,
				new ResetPanelClickListener(this), new ShowTabsViewClickListener(this), new BackKeyClick(this));
		deviceRow = panel(R.string.device, new SecondViewClickListener(this),
				new ResetViewClickListener(this), new ShowRecordViewClickListener(this), new BackKeyClickListener(this));

		contentContainer.addView(homeScreenView);

		findViewById(R.id.title_mat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Mat_Bluetooth_Setting_Activity.class));
			}
		});
		deviceController = new MonitorDevice(this, this);
		DeviceSession.deviceName = AppConfig.channelName;
		DeviceSession.deviceAddress = getSharedPreferences(PackedStrings.decodeString(2057), MODE_PRIVATE)
				.getString(PackedStrings.decodeString(2058), null);
		connecting = true;
		handler.post(connectTask);
	}

	/** While connecting is set and no link is up, connects the stored device; runs every 5 s. */
	public final Runnable connectTask = new Runnable() {
		@Override
		public void run() {
			Connection link = deviceController.transport;
			if (connecting && (link == null || link.state == ConnectionState.NOT_CONNECTED)) {
				updateConnection();
			}
			handler.postDelayed(this, 5000);
		}
	};

	/** Connects the mat at DeviceSession.deviceAddress, or the one discovery finds. */
	public static void updateConnection() {
		new MatClassicStartThread().start();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(connectTask);
		super.onDestroy();
	}

	@Override
	public void onConnected() {
		if (deviceController.transport.materialType == MaterialType.MAT_BRE) {
			breMode = true;
		} else {
			classicMode = true;
		}
		AppConfig.lastError = 1;
	}

	@Override
	public void onDisconnected2() {
		breMode = false;
		classicMode = false;
		AppConfig.lastError = -1;
	}

	@Override
	public void onConnectionLost() {
		onDisconnected2();
	}

	@Override
	public void onData(String data) {
		Log.d("DATA", data);
	}

	@Override
	public void onSent(String data) {
		Log.d("SENT", data);
	}

	@Override
	public void setCameraInfo(RouteType routeType) {
		Log.d("ROUTE", "" + routeType);
	}

	@Override
	public void onError(String message) {
		Log.d("LINK", "" + message);
		AppConfig.lastError = -1;
	}

	@Override
	public void onReset() {
		Log.d("LINK", "no device found");
	}

	/** Inflates a panel with its title; a button whose listener is null stays hidden. */
	private View panel(int titleId, View.OnClickListener open, View.OnClickListener home,
					   View.OnClickListener done, View.OnClickListener back) {
		View panel = getLayoutInflater().inflate(R.layout.main_panel, contentContainer, false);
		((TextView) panel.findViewById(R.id.panel_title)).setText(titleId);
		int[] ids = {R.id.panel_open, R.id.panel_home, R.id.panel_done, R.id.panel_back};
		View.OnClickListener[] listeners = {open, home, done, back};
		for (int i = 0; i < ids.length; i++) {
			View button = panel.findViewById(ids[i]);
			button.setOnClickListener(listeners[i]);
			button.setVisibility(listeners[i] == null ? View.GONE : View.VISIBLE);
		}
		return panel;
	}

	/**
	 * A panel other than the home screen is showing: the tabs stay off until a home button or the
	 * back key brings the home screen back.
	 */
	public void setupViews() {
		tabButton1.setClickable(false);
		controlButtonH.setClickable(false);
		controlButtonI.setClickable(false);
		breathScopeTabButton.setClickable(false);
		controlButtonJ.setClickable(false);
	}

	/** Redraws homePage for the key just selected; it is a panel like the others. */
	public void refreshView() {
		setupViews();
	}

	/** Shows the music files of the device panel in its list. */
	public static void setupMusicPanel(MainActivity activity) {
		ListView musicList = (ListView) activity.deviceRow.findViewById(R.id.panel_list);
		musicList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				activity.musicFilePaths));
		musicList.setVisibility(View.VISIBLE);
	}

	/**
	 * Back leaves a panel for the home screen, or the app from the home screen. The listeners pass
	 * a null event, so it is not read.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (contentContainer.getChildAt(0) == homeScreenView) {
				finish();
			} else {
				new HomeTabClickListener(this).onClick(tabButton1);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
