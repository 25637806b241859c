package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huijia.health11.R;

import java.util.ArrayList;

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
 * home screen, and back on the home screen leaves the app.
 */
public class MainActivity extends Activity {
	public static SharedPreferences prefs;
	public static String keyPrefix;
	public static Context appContext;
	public static Vibrator vibrator;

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
