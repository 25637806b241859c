/*
 * Click listener that returns the UI to homePanel. It sets pageTag to packed string 2201, clears
 * connectedFlag, swaps homePanel into contentContainer and makes all five tabs clickable.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class HomeTabAltClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public HomeTabAltClickListener(MainActivity activity){
        this.activity=activity;
    }

    /**
     * Same steps as HomeTabClickListener, except that pageTag becomes packed string 2201 instead
     * of 2109.
     */
    public void onClick(View v) {
        activity.pageTag = PackedStrings.decodeString(2201);
        activity.connectedFlag = false;
        // addView throws IllegalStateException if homePanel still has a parent, so it must be
        // removed first when it already sits in this container.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.homePanel);
        activity.homeTab.setClickable(true);
        activity.settingsTab.setClickable(true);
        activity.deviceTab.setClickable(true);
        activity.breathTab.setClickable(true);
        activity.panelTab.setClickable(true);
    }
}
