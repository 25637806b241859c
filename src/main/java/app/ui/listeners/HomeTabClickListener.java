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
     * Resets airconKey and connectedFlag, shows homeScreenView, and makes all five tab and control
     * buttons clickable again.
     */
    public void onClick(View v) {
        activity.airconKey = PackedStrings.decodeString(2109);
        activity.connectedFlag = false;
        // The container is emptied first so that homeScreenView is its only child.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.homeScreenView);
        activity.tabButton1.setClickable(true);
        activity.controlButtonH.setClickable(true);
        activity.controlButtonI.setClickable(true);
        activity.breathScopeTabButton.setClickable(true);
        activity.controlButtonJ.setClickable(true);
    }
}
