package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class ShowPanelClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public ShowPanelClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The container is emptied before sleepLogPanel is added. setupViews runs only after the panel
        // is shown.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.sleepLogPanel);
        activity.setupViews();
    }
}
