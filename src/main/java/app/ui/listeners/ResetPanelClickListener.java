/*
 * Returns the content area to the home panel. It sets pageTag to a decoded value, clears
 * connectedFlag, makes homePanel the only child, and makes all five tabs clickable again.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class ResetPanelClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public ResetPanelClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.pageTag = PackedStrings.decodeString(2259);
      activity.connectedFlag = false;
      // Clearing first also detaches homePanel if it was already shown here; addView throws
      // IllegalStateException on a view that still has a parent.
      activity.contentContainer.removeAllViews();
      activity.contentContainer.addView(activity.homePanel);
      activity.homeTab.setClickable(true);
      activity.settingsTab.setClickable(true);
      activity.deviceTab.setClickable(true);
      activity.breathTab.setClickable(true);
      activity.panelTab.setClickable(true);
   }
}
