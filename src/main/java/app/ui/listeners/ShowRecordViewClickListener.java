package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class ShowRecordViewClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShowRecordViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the key and connection flag and returns to the home screen.
        this.activity.airconKey = PackedStrings.decodeString(2864);
        this.activity.connectedFlag = false;
        this.activity.contentContainer.removeAllViews();
        this.activity.contentContainer.addView(this.activity.homeScreenView);

        // All five tab buttons are made clickable again on every return, whatever their previous
        // state.
        this.activity.tabButton1.setClickable(true);
        this.activity.controlButtonH.setClickable(true);
        this.activity.controlButtonI.setClickable(true);
        this.activity.breathScopeTabButton.setClickable(true);
        this.activity.controlButtonJ.setClickable(true);
    }
}
