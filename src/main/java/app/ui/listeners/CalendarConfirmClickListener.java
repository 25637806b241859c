/*
 * Applies the date staged in pickedDate by passing its year, zero-based month and day to
 * selectDate, then cancels calendarDialog.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import java.util.Calendar;

public class CalendarConfirmClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CalendarConfirmClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.selectDate(
                activity.pickedDate.get(Calendar.YEAR),
                activity.pickedDate.get(Calendar.MONTH),
                activity.pickedDate.get(Calendar.DAY_OF_MONTH)
        );
        // The dialog closes only after selectDate returns, so an exception there leaves it open.
        activity.calendarDialog.cancel();
    }
}
