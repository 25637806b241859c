/*
 * Rebuilds the sleep-log screen. It recomputes statistics, clears the four chart containers,
 * redraws the charts for whichever of daily, weekly or monthly mode is set, and copies that mode's
 * three summary strings into the text views. Unless the info panel is shown, it also puts the
 * matching adapter on the list. It changes views, so it has to run on the UI thread, for example
 * through post or runOnUiThread.
 */
package app.ui.listeners;

import com.syrorel.ubabycloud.MainActivity;

public class RefreshViewsTask implements Runnable {
   public final MainActivity activity;

   public RefreshViewsTask(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // The order is prepare, weekly computation, month load, then summary update; every chart and
      // text step below comes after this block.
      MainActivity.prepareRefresh(activity);

      activity.computeWeeklySleep();
      activity.loadMonthStats();

      activity.updateSleepSummary();
      // The containers are emptied first, so views that the refresh calls add are not appended
      // after stale ones.
      activity.chartContainer.removeAllViews();
      activity.barContainer.removeAllViews();
      activity.chartContainerD.removeAllViews();
      activity.chartContainerE.removeAllViews();

      // Rebuild the charts and summary texts for the selected period
      if (activity.isDailyLog) {
         // Daily mode redraws four charts, while week and month redraw two each.
         activity.refreshChartE();
         activity.refreshChartC();
         activity.refreshChartB();
         activity.refreshChartD();
         activity.leftTitleText.setText(activity.dailyAllDayText);
         activity.rightValueText.setText(activity.dailyDayText);
         activity.detailText.setText(activity.dailyNightText);
      } else if (activity.isWeekLog) {
         activity.refreshWeekChartPrimary();
         activity.refreshWeekChartSecondary();
         activity.leftTitleText.setText(activity.weekAllDaySummary);
         activity.rightValueText.setText(activity.nightSleepSummary);
         activity.detailText.setText(activity.napSummary);
      } else if (activity.isMonthLog) {
         activity.refreshWeekChart();
         activity.refreshBedtimeChart();
         activity.leftTitleText.setText(activity.avgTotalText);
         activity.rightValueText.setText(activity.avgInsideText);
         activity.detailText.setText(activity.avgOutsideText);
      }

      // Show the record list for the selected period unless the other panel is shown
      if (!activity.isSleepChartShown) {
         if (activity.isDailyLog) {
            // notifyDataSetChanged after setAdapter makes the list redraw from the adapter's
            // current data even when the same adapter was already set.
            activity.listView.setAdapter(activity.dayAdapter);
            activity.dayAdapter.notifyDataSetChanged();
         } else if (activity.isWeekLog) {
            activity.listView.setAdapter(activity.weekAdapter);
            activity.weekAdapter.notifyDataSetChanged();
         } else if (activity.isMonthLog) {
            activity.listView.setAdapter(activity.monthAdapter);
            activity.monthAdapter.notifyDataSetChanged();
         }

         // This matches the list branch of ToggleAdapterClickListener, so the container agrees
         // with isSleepChartShown being false.
         activity.secondaryContainer.removeAllViews();
         activity.secondaryContainer.addView(activity.sleepListLayout);
      }
   }
}
