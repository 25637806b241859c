package app.ui.listeners;

import android.widget.CalendarView;

import com.syrorel.ubabycloud.MainActivity;

public class CalendarDateChangeListener implements CalendarView.OnDateChangeListener {
    public final MainActivity activity;

    public CalendarDateChangeListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
        // This only stages the picked day in pickedDate, and CalendarConfirmClickListener applies
        // it. CalendarView's month is zero-based, matching Calendar.MONTH.
        activity.pickedDate.set(year, month, day);
    }
}
