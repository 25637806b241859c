/*
 * Exercises the event-statistics screen: the date it shows, its four per-day counts, the day
 * arrows, the buttons that open each record list, and the ways it closes. The day helper formats a
 * date offset from today with the default DateFormat, which is the format the screen's date text
 * must match. Tests compare against it rather than a fixed string, so they pass on any day.
 * Record-list launches are read back from the shadow activity's queue of started activities.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.huijia.health11.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class EventStatisticsActivityTest {

    private static String text(Activity_apnea_event_statistics activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so day(-2) is correct on the 1st of a
        // month too.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return DateFormat.getDateInstance().format(calendar.getTime());
    }

    @Test
    public void showsTheDaysFourCountsAndStepsThroughDays() throws Exception {
        // An apnea record of today in the event folder, which is the storage root while the folder
        // name is packed.
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        // A file for today exists, yet every count below stays at 0time.
        new File(Environment.getExternalStorageDirectory(), today + "_120000_120030_AC.txt").createNewFile();
        Activity_apnea_event_statistics activity = Robolectric.setupActivity(Activity_apnea_event_statistics.class);

        assertEquals(day(0), text(activity, R.id.textView_record_statistics_date));
        // The name separator and the date format are packed, so the record is not counted.
        assertEquals("0time", text(activity, R.id.textView_count_apnea));
        assertEquals("0time", text(activity, R.id.textView_count_rapidBR));
        assertEquals("0time", text(activity, R.id.textView_count_slowBR));
        assertEquals("0time", text(activity, R.id.textView_count_leave));

        // Two taps back and then one forward: the date moves one day per tap, and the counts are
        // recomputed for each day shown.
        activity.findViewById(R.id.imageButton_day_left).performClick();
        activity.findViewById(R.id.imageButton_day_left).performClick();
        assertEquals(day(-2), text(activity, R.id.textView_record_statistics_date));
        assertEquals("0time", text(activity, R.id.textView_count_leave));

        activity.findViewById(R.id.imageButton_day_right).performClick();
        assertEquals(day(-1), text(activity, R.id.textView_record_statistics_date));
        assertEquals("0time", text(activity, R.id.textView_count_apnea));
    }

    @Test
    public void opensEachRecordListForTheShownDay() {
        Activity_apnea_event_statistics activity = Robolectric.setupActivity(Activity_apnea_event_statistics.class);
        int[] buttons = {R.id.button_record_apnea, R.id.button_record_rapidBR, R.id.button_record_slowBR, R.id.button_record_leave};
        Class<?>[] screens = {Activity_apnea_event_record.class, Activity_rapidBR_event_record.class,
                Activity_slowBR_event_record.class, Activity_leave_event_record.class};

        for (int i = 0; i < buttons.length; i++) {
            // The waveform and selected row are set before each button, so the test can see
            // whether that button resets them.
            AppConfig.waveform = new String[]{"1"};
            AppConfig.selectedRow = 3;
            activity.findViewById(buttons[i]).performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Both dates go under packed extra names; the file-name date, put last, is the one kept.
            assertEquals(activity.dateFormat.format(activity.calendar.getTime()), started.getStringExtra(""));
            // The first three buttons clear both values before starting their screen; the leave
            // button leaves them as they were.
            if (i < 3) {
                assertNull(AppConfig.waveform);
                assertEquals(-1, AppConfig.selectedRow);
            } else {
                assertEquals(3, AppConfig.selectedRow);
            }
        }
    }

    @Test
    public void backButtonAndBackKeyClose() {
        Activity_apnea_event_statistics activity = Robolectric.setupActivity(Activity_apnea_event_statistics.class);
        activity.findViewById(R.id.imageButton_tab_event_record_back).performClick();
        assertTrue(activity.isFinishing());

        Activity_apnea_event_statistics other = Robolectric.setupActivity(Activity_apnea_event_statistics.class);
        assertFalse(other.isFinishing());
        // Back is consumed (onKeyDown returns true) and the screen finishes itself.
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
    }
}
