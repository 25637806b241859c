/*
 * Replaces the content container's children with aircareDeviceView and then calls
 * showAircareScreen, exactly as ShowPanelClick does.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class ShowPanelTwoClick implements View.OnClickListener {
    public final MainActivity activity;
    public ShowPanelTwoClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.aircareDeviceView);
        // The view is attached before showAircareScreen runs, so that method finds it already in
        // the container.
        activity.showAircareScreen();
    }
}
