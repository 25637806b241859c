/*
 * Returns to the home panel: it sets the page tag to a decoded value, clears connectedFlag and
 * replaces the container's content with homePanel. All five tabs are made clickable again.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class ShowTabsViewClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShowTabsViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pageTag = PackedStrings.decodeString(1762);
        this.activity.connectedFlag = false;
        // Removing first leaves homePanel as the only child of the container.
        this.activity.contentContainer.removeAllViews();
        this.activity.contentContainer.addView(this.activity.homePanel);

        // The five tabs are re-enabled here, whatever state they were left in.
        this.activity.homeTab.setClickable(true);
        this.activity.settingsTab.setClickable(true);
        this.activity.deviceTab.setClickable(true);
        this.activity.breathTab.setClickable(true);
        this.activity.panelTab.setClickable(true);
    }
}
