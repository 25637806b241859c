/*
 * Returns MainActivity to its home panel. It sets the page tag, clears connectedFlag, makes
 * homePanel the only child of the content container and makes all five tabs clickable again.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;
import app.placeholders.PackedStrings;

public class ResetViewClick implements View.OnClickListener {
    public final MainActivity activity;
    public ResetViewClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        activity.pageTag = PackedStrings.decodeString(2194);
        activity.connectedFlag = false;
        // The container is cleared first so it holds only homePanel. Clearing also detaches
        // homePanel if it was already a child here, because addView throws IllegalStateException
        // for a view that still has a parent.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.homePanel);

        activity.homeTab.setClickable(true);
        activity.settingsTab.setClickable(true);
        activity.deviceTab.setClickable(true);
        activity.breathTab.setClickable(true);
        activity.panelTab.setClickable(true);
    }
}
