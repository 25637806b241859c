package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class HomeTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HomeTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets pageTag and connectedFlag, shows homePanel, and makes all five tab and control
     * buttons clickable again.
     */
    public void onClick(View v) {
        activity.pageTag = PackedStrings.decodeString(2109);
        activity.connectedFlag = false;
        // The container is emptied first so that homePanel is its only child.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.homePanel);
        activity.homeTab.setClickable(true);
        activity.settingsTab.setClickable(true);
        activity.deviceTab.setClickable(true);
        activity.breathTab.setClickable(true);
        activity.panelTab.setClickable(true);
    }
}
