/*
 * Cancels the calendar dialog and moves sleepCalendarView back to initialDate, read as epoch
 * milliseconds. pickedDate is not touched here.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class CalendarResetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CalendarResetClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.calendarDialog.cancel();
        activity.sleepCalendarView.setDate(activity.initialDate.longValue());
    }
}
