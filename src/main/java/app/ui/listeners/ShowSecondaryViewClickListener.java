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
        // Clearing first keeps homeView the only child. setupViews runs after homeView is
        // attached.
        this.activity.contentContainer.removeAllViews();
        this.activity.contentContainer.addView(this.activity.homeView);
        this.activity.setupViews();
    }
}
