package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class ShowPanelClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShowPanelClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        // The container is cleared first because a View can have only one parent, and adding
        // sleepLogPanel while it is still attached would throw.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.sleepLogPanel);
        activity.setupViews();
    }
}
