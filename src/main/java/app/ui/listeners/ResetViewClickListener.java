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
        // The key and connectedFlag are reset before homeScreenView is swapped in. The five tab
        // and control buttons are then made clickable again.
        activity.airconKey = PackedStrings.decodeString(2050);
        activity.connectedFlag = false;
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.homeScreenView);
        activity.tabButton1.setClickable(true);
        activity.controlButtonH.setClickable(true);
        activity.controlButtonI.setClickable(true);
        activity.breathScopeTabButton.setClickable(true);
        activity.controlButtonJ.setClickable(true);
    }
}
