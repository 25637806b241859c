package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

/**
 * Returns the content area to the home page and resets the selected key before redrawing.
 */
public class HomeViewClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HomeViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing first leaves settingsPanel as the only child. It also keeps addView from failing if
        // settingsPanel is still attached to this container.
        this.activity.contentContainer.removeAllViews();
        this.activity.contentContainer.addView(this.activity.settingsPanel);
        // The key is set before refreshView so the redraw uses the new value.
        this.activity.pageTag = PackedStrings.decodeString(1538);
        this.activity.refreshView();
    }
}
