package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class ShowSecondaryViewClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShowSecondaryViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps sleepLogPanel the only child. setupViews runs after sleepLogPanel is
        // attached.
        this.activity.contentContainer.removeAllViews();
        this.activity.contentContainer.addView(this.activity.sleepLogPanel);
        this.activity.setupViews();
    }
}
