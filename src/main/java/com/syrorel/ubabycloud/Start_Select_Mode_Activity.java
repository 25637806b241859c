/*
 * Runs a three-page first-run guide, or skips it entirely: onCreate reads a stored int flag and,
 * when it equals 1, opens MainActivity and finishes before any layout is set. Otherwise each page
 * is inflated from one shared layout with its own text. A hierarchy listener on container starts
 * the blink timer of the page just added and cancels the others. Each page's next button gets a
 * listener object holding the following page, the last page's button gets the enter listener, and
 * adding the first page to container sets the whole sequence going.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huijia.health11.R;

import app.placeholders.PackedStrings;
import app.ui.listeners.AddViewClickListener;
import app.ui.listeners.AddViewClickListener2;
import app.ui.listeners.BlinkTimer;
import app.ui.listeners.BlinkTimer2;
import app.ui.listeners.BlinkTimer3;
import app.ui.listeners.EnterMainClick;
import app.ui.listeners.OpenIntentClickListener;

/**
 * First-run guide. Its pages are stacked into container one at a time, each with a blinking demo
 * of the mat's power light. Enter stores the guide-seen flag and opens MainActivity; once the flag
 * is stored, a later start goes straight to MainActivity.
 */
public class Start_Select_Mode_Activity extends Activity {
	/**
	 * Static and assigned in every onCreate before the flag check, so it holds the default
	 * preferences of the most recently created instance.
	 */
	public static SharedPreferences prefs;

	public FrameLayout container;
	public boolean powerIconOn;
	public boolean blinkOn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The return below leaves onCreate before setContentView, so on this path container stays
		// null and no page or timer is built.
		if (prefs.getInt(PackedStrings.decodeString(2070), 0) == 1) {
			startActivity(new Intent().setClass(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.start_select_mode);
		container = (FrameLayout) findViewById(R.id.container);

		View powerPage = guidePage(R.string.guide_power_on);
		View pairingPage = guidePage(R.string.guide_pairing);
		View readyPage = guidePage(R.string.guide_ready);

		// pages and timers are parallel arrays, and the listener relies on index i of one
		// belonging to index i of the other.
		final View[] pages = {powerPage, pairingPage, readyPage};
		// Each timer runs for up to 600000 ms and ticks every 500 ms, so at most 1200 ticks (ten
		// minutes) per start.
		final CountDownTimer[] timers = {
				new BlinkTimer(this, 600000, 500, (ImageView) powerPage.findViewById(R.id.guide_image)),
				new BlinkTimer2(this, 600000, 500, (ImageView) pairingPage.findViewById(R.id.guide_image)),
				new BlinkTimer3(this, 600000, 500, (ImageView) readyPage.findViewById(R.id.guide_image))};
		// Only the top page blinks: BlinkTimer2 and BlinkTimer3 share the blinkOn phase.
		container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				for (int i = 0; i < pages.length; i++) {
					// Compared by identity. Adding a page again restarts its own timer, and any
					// child that is not one of the three pages cancels all of them.
					if (pages[i] == child) {
						timers[i].start();
					} else {
						timers[i].cancel();
					}
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});

		powerPage.findViewById(R.id.guide_next).setOnClickListener(new AddViewClickListener(this, pairingPage));
		Button settingsButton = (Button) pairingPage.findViewById(R.id.guide_settings);
		settingsButton.setVisibility(View.VISIBLE);
		settingsButton.setOnClickListener(new OpenIntentClickListener(this));
		pairingPage.findViewById(R.id.guide_next).setOnClickListener(new AddViewClickListener2(this, readyPage));
		Button enterButton = (Button) readyPage.findViewById(R.id.guide_next);
		enterButton.setText(R.string.enter);
		enterButton.setOnClickListener(new EnterMainClick(this));

		// Added last, after the listener and every button are wired, so the listener sees this add
		// and starts the first timer.
		container.addView(powerPage);
	}

	private View guidePage(int textId) {
		// container is passed as parent with attachToRoot false, so the layout's params resolve
		// against a FrameLayout without adding the page. This needs container to be found first,
		// which is why pages are only built after findViewById.
		View page = getLayoutInflater().inflate(R.layout.start_guide_page, container, false);
		((TextView) page.findViewById(R.id.guide_text)).setText(textId);
		return page;
	}
}
