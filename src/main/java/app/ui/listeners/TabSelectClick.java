/*
 * Switches the sleep log to its daily view. It marks the daily button as selected, dims week and
 * month, sets the title and clock text, refreshes four charts, and sets the log flags and the
 * three summary texts. Last, it points the list at dayAdapter and updates the sleep summary.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class TabSelectClick implements View.OnClickListener {
    public final MainActivity activity;
    public TabSelectClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        // The deep drawable with white text marks the chosen button. Week and month get the light
        // drawable and rgb(75, 171, 202) text.
        activity.logDailyButton.setBackgroundResource(R.drawable.button_bg_blue_deep);
        activity.logWeekButton.setBackgroundResource(R.drawable.button_bg_blue_light1);
        activity.logMonthButton.setBackgroundResource(R.drawable.button_bg_blue_light1);

        activity.logDailyButton.setTextColor(Color.WHITE);
        activity.logWeekButton.setTextColor(Color.rgb(75, 171, 202));
        activity.logMonthButton.setTextColor(Color.rgb(75, 171, 202));

        activity.sleepAllDayTitle.setText(activity.getString(R.string.total_sleep_time));
        activity.clockView.setText(activity.dateString);
        activity.refreshChartE();
        activity.refreshChartC();
        activity.refreshChartB();
        activity.refreshChartD();
        // Afterwards exactly one flag is true. NextDateClick and PrevDateClick test isDailyLog
        // first, so from here on they step one day at a time.
        activity.isDailyLog = true;
        activity.isWeekLog = false;
        activity.isMonthLog = false;
        activity.leftTitleText.setText(activity.dailyAllDayText);
        activity.rightValueText.setText(activity.dailyDayText);
        activity.detailText.setText(activity.dailyNightText);

        // The list is given dayAdapter, and notifyDataSetChanged makes it redraw from the
        // adapter's current day data.
        activity.listView.setAdapter(activity.dayAdapter);
        activity.dayAdapter.notifyDataSetChanged();

        // This runs last, after the flags, texts and adapter are set.
        activity.updateSleepSummary();
    }
}
