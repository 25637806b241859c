package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class ShowMainPanelClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public ShowMainPanelClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // sleepLogPanel becomes the only child and is attached before setupViews runs.
      activity.contentContainer.removeAllViews();
      activity.contentContainer.addView(activity.sleepLogPanel);
      activity.setupViews();
   }
}
