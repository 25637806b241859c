package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

public class ResetViewClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResetViewClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        // The key and connectedFlag are reset before homePanel is swapped in. The five tab
        // and control buttons are then made clickable again.
        activity.pageTag = PackedStrings.decodeString(2050);
        activity.connectedFlag = false;
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.homePanel);
        activity.homeTab.setClickable(true);
        activity.settingsTab.setClickable(true);
        activity.deviceTab.setClickable(true);
        activity.breathTab.setClickable(true);
        activity.panelTab.setClickable(true);
    }
}
