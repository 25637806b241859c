/*
 * Flips secondaryContainer between the record list and infoView, keeping track of which one is
 * shown in isSleepChartShown. Going back to the list first puts the adapter for the current mode
 * on listView, so the list matches what RefreshViewsTask would choose.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class ToggleAdapterClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public ToggleAdapterClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // True means infoView is currently shown, so this click switches back to the list.
      if (activity.isSleepChartShown) {
         if (activity.isDailyLog) {
            activity.listView.setAdapter(activity.dayAdapter);
            activity.dayAdapter.notifyDataSetChanged();
         } else if (activity.isWeekLog) {
            activity.listView.setAdapter(activity.weekAdapter);
            activity.weekAdapter.notifyDataSetChanged();
         } else if (activity.isMonthLog) {
            activity.listView.setAdapter(activity.monthAdapter);
            activity.monthAdapter.notifyDataSetChanged();
         }
         
         activity.secondaryContainer.removeAllViews();
         activity.secondaryContainer.addView(activity.sleepListLayout);
         // The flag is updated after the swap; RefreshViewsTask reads it to decide whether to
         // replace the container's children.
         activity.isSleepChartShown = false;
      } else {
         // In info mode the adapter is left alone; only the container's child changes.
         activity.secondaryContainer.removeAllViews();
         activity.secondaryContainer.addView(activity.infoView);
         activity.isSleepChartShown = true;
      }
   }
}
