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
     * Same steps as HomeTabClickListener, except that airconKey becomes packed string 2201 instead
     * of 2109.
     */
    public void onClick(View v) {
        activity.airconKey = PackedStrings.decodeString(2201);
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
