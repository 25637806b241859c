/*
 * Moves the activity's shared calendar back by one day, one week or one month, depending on which
 * log flag is set. It then points the calendar widget at the new date and reloads data through
 * selectDate. The same Calendar object is also moved forward by NextDateClick.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import java.util.Calendar;

public class PrevDateClick implements View.OnClickListener {
    public final MainActivity activity;
    public PrevDateClick(MainActivity activity) {
        this.activity = activity;
    }
    @SuppressLint("NewApi")
    @Override public void onClick(View v) {
        // The flags are tested in order, so the daily step wins if more than one is set. If none
        // is set, the date stays the same, but the widget and selectDate still run.
        if (activity.isDailyLog) {
            activity.calendar.add(Calendar.DATE, -1);
            activity.selectedDate = activity.calendar.getTime();
        } else if (activity.isWeekLog) {
            activity.calendar.add(Calendar.DATE, -7);
            activity.selectedDate = activity.calendar.getTime();
        } else if (activity.isMonthLog) {
            // Calendar.add keeps the date valid. For example, 31 March minus one month becomes the
            // last day of February.
            activity.calendar.add(Calendar.MONTH, -1);
            activity.selectedDate = activity.calendar.getTime();
        }
        activity.sleepCalendarView.setDate(activity.calendar.getTimeInMillis());
        // Calendar.MONTH is zero-based, so March reaches selectDate as 2.
        activity.selectDate(activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
    }
}
