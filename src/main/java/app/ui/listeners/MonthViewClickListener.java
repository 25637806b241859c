/*
 * Switches the log display to the month view. It restyles the three range buttons, writes the year
 * and month into clockView, clears and redraws the chart containers, and sets the month flag and
 * summary texts. It then attaches monthAdapter to listView before updating the sleep summary.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;

import java.util.Calendar;

import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class MonthViewClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public MonthViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.logDailyButton.setBackgroundResource(R.drawable.button_bg_blue_light1);
        activity.logWeekButton.setBackgroundResource(R.drawable.button_bg_blue_light1);
        activity.logMonthButton.setBackgroundResource(R.drawable.button_bg_blue_deep);
        activity.logDailyButton.setTextColor(Color.rgb(75, 171, 202));
        activity.logWeekButton.setTextColor(Color.rgb(75, 171, 202));
        activity.logMonthButton.setTextColor(Color.WHITE);
        // Calendar.MONTH is zero-based, so March (2) becomes 3 before it is formatted.
        int month = activity.calendar.get(Calendar.MONTH) + 1;
        int year = activity.calendar.get(Calendar.YEAR);
        activity.clockView.setText(new StringBuilder().append(year).append(PackedStrings.decodeString(2880)).append(String.format(PackedStrings.decodeString(2881), month)).toString());
        // All four containers are emptied before refreshWeekChart and refreshBedtimeChart run, so
        // earlier drawings do not stay beside the new ones.
        activity.chartContainer.removeAllViews();
        activity.barContainer.removeAllViews();
        activity.chartContainerD.removeAllViews();
        activity.chartContainerE.removeAllViews();
        activity.refreshWeekChart();
        activity.refreshBedtimeChart();
        // Only isMonthLog is left true, so the three flags name exactly one view.
        activity.isDailyLog = false;
        activity.isWeekLog = false;
        activity.isMonthLog = true;
        activity.leftTitleText.setText(activity.avgTotalText);
        activity.rightValueText.setText(activity.avgInsideText);
        activity.detailText.setText(activity.avgOutsideText);
        activity.listView.setAdapter(activity.monthAdapter);
        activity.monthAdapter.notifyDataSetChanged();
        activity.updateSleepSummary();
    }
}
