package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class DatePickerClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public DatePickerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stores the calendar's current date in initialDate before the dialog is shown, so this
        // step must come first.
        activity.initialDate = activity.sleepCalendarView.getDate();
        activity.calendarDialog.show();
    }
}
