/*
 * Switches the log display to the week view. It restyles the three range buttons and computes a
 * week range from activity.calendar's weekday and selectedDate, which it writes to clockView. It
 * then clears the four chart containers, redraws the two week charts and sets the week flag.
 * Finally it fills the summary texts and attaches weekAdapter to listView before updating the
 * sleep summary.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class WeekViewClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public WeekViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Only logWeekButton gets the deep background and white text. The other two buttons revert
        // to the light style.
        activity.logDailyButton.setBackgroundResource(R.drawable.button_bg_blue_light1);
        activity.logWeekButton.setBackgroundResource(R.drawable.button_bg_blue_deep);
        activity.logMonthButton.setBackgroundResource(R.drawable.button_bg_blue_light1);
        activity.logDailyButton.setTextColor(Color.rgb(75, 171, 202));
        activity.logWeekButton.setTextColor(Color.WHITE);
        activity.logMonthButton.setTextColor(Color.rgb(75, 171, 202));
        activity.sleepAllDayTitle.setText(activity.getString(R.string.avg_sleep_time));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. It is read from activity.calendar,
        // not from selectedDate.
        int dayOfWeek = activity.calendar.get(Calendar.DAY_OF_WEEK);
        Date weekDate = new Date();
        Calendar weekCalendar = Calendar.getInstance();
        try {
            // Formatting and then parsing through dateFormat keeps only the fields its pattern
            // prints. If parsing fails, weekDate keeps the current time from new Date().
            weekDate = activity.dateFormat.parse(activity.dateFormat.format(activity.selectedDate));
        } catch (ParseException e) {
        }
        weekCalendar.setTime(weekDate);
        // Stepping back dayOfWeek - 1 days reaches Sunday: Wednesday (4) moves back 3 days.
        weekCalendar.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));
        Date rangeDate = weekCalendar.getTime();
        String weekStart = activity.monthDayFormat.format(rangeDate);
        try {
            // The end date starts again from selectedDate. If this parse fails, rangeDate still
            // holds the week-start date, and the offset below is added to that date instead.
            rangeDate = activity.dateFormat.parse(activity.dateFormat.format(activity.selectedDate));
        } catch (ParseException e2) {
        }
        weekCalendar.setTime(rangeDate);
        // Adding 7 - dayOfWeek days reaches Saturday: Wednesday (4) moves forward 3 days, Sunday
        // (1) moves forward 6, and Saturday (7) does not move.
        weekCalendar.add(Calendar.DAY_OF_MONTH, 7 - dayOfWeek);
        String weekEnd = activity.monthDayFormat.format(weekCalendar.getTime());
        activity.clockView.setText(ActionDispatcher.startBuilder(weekStart).append(PackedStrings.decodeString(2440)).append(weekEnd).toString());
        // All four containers are emptied first, so the two refresh calls below draw into empty
        // containers.
        activity.chartContainer.removeAllViews();
        activity.barContainer.removeAllViews();
        activity.chartContainerD.removeAllViews();
        activity.chartContainerE.removeAllViews();
        activity.refreshWeekChartPrimary();
        activity.refreshWeekChartSecondary();
        // Only isWeekLog is left true, so the three flags name exactly one view.
        activity.isDailyLog = false;
        activity.isWeekLog = true;
        activity.isMonthLog = false;
        activity.leftTitleText.setText(activity.weekAllDaySummary);
        activity.rightValueText.setText(activity.nightSleepSummary);
        activity.detailText.setText(activity.napSummary);
        activity.listView.setAdapter(activity.weekAdapter);
        activity.weekAdapter.notifyDataSetChanged();
        activity.updateSleepSummary();
    }
}
