/*
 * Tests the sleep-log panel's day, week and month views. It writes rows straight into the
 * status_simplify table, picks a date through the calendar dialog, and reads the panel's texts,
 * list adapter and chart series. The helpers idle the main looper after each click so the views
 * are rebuilt before the asserts. pick opens the calendar first, then reaches the CalendarView's
 * private delegate listener by reflection to deliver a day as a tap would. storeWednesday gives
 * every view known totals: 390 minutes of night sleep and 60 of day sleep.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import com.huijia.health11.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import e.a.ChartView;


/** The sleep-log panel (on sleepLogPanel) from its buttons, over status changes the test stores. */
@RunWith(RobolectricTestRunner.class)
public class SleepLogTest {

    public MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_breath).performClick();
    }

    /**
     * Each row marks the time a status began, and the views measure a status up to the next row's
     * time. For example, sleep at 01:00 followed by moving at 07:30 gives 390 minutes.
     */
    void store(String date, String time, String status) {
        ContentValues row = new ContentValues();
        row.put("simplify_date", date);
        row.put("simplify_time", time);
        row.put("simplify_status", status);
        row.put("simplify_upload", "0");
        activity.sleepDb.insert("status_simplify", null, row);
    }

    void tap(int id) {
        tap(activity, id);
    }

    static void tap(MainActivity activity, int id) {
        View view = activity.sleepLogPanel.findViewById(id);
        (view != null ? view : activity.calendarDialog.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.sleepLogPanel.findViewById(id)).getText().toString();
    }

    /** The points of the first series the program hands the chart view in the container id. */
    List<double[]> points(int id) {
        // Child 0 of the chart container is the ChartView, and each point of series 0 is an [x, y]
        // pair.
        return ((ChartView) ((ViewGroup) activity.sleepLogPanel.findViewById(id)).getChildAt(0)).dataset.series.get(0).points;
    }

    int[] chart(int id) {
        List<double[]> points = points(id);
        int[] values = new int[points.size()];
        for (int i = 0; i < values.length; i++) {
            // Only the y values are kept, cast to int.
            values[i] = (int) points.get(i)[1];
        }
        return values;
    }

    /** Picks a day in the calendar dialog, as a tap on it tells its listener, and confirms it. */
    void pick(int year, int month, int day) throws Exception {
        pick(activity, year, month, day);
    }

    static void pick(MainActivity activity, int year, int month, int day) throws Exception {
        tap(activity, R.id.log_date);
        // CalendarView keeps its date-change listener in a delegate object, so the test reads that
        // delegate and then its listener field.
        Object delegate = field(CalendarView.class, "mDelegate").get(activity.sleepCalendarView);
        CalendarView.OnDateChangeListener listener = (CalendarView.OnDateChangeListener)
                field(delegate.getClass(), "mOnDateChangeListener").get(delegate);
        // Months are zero-based here, so 2 is March, matching the 2025-03-12 checked on the clock.
        listener.onSelectedDayChange(activity.sleepCalendarView, year, month, day);
        tap(activity, R.id.calendar_confirm);
    }

    static Field field(Class<?> type, String name) throws Exception {
        // The search walks up from type through its superclasses, because the delegate's concrete
        // class may only inherit the field.
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // setAccessible is needed because these fields are private.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // on to the superclass
            }
        }
        // No class in the chain declares the field, so the name is reported.
        throw new NoSuchFieldException(name);
    }

    /** 2025-03-12: asleep 01:00-07:30 and 09:00-10:00, moving in between, then off the mat. */
    void storeWednesday() {
        store("2025-03-12", "01:00", "sleep");
        store("2025-03-12", "07:30", "moving");
        store("2025-03-12", "09:00", "sleep");
        store("2025-03-12", "10:00", "absence");
    }

    @Test
    public void theDevicesActivityChangesAreStored() {
        activity.onData("01001EA0FF");
        activity.onData("01001EA0FF");
        // Two identical frames followed by two different ones leave three stored changes, so the
        // repeat is stored once.
        activity.onData("01010000FF");
        activity.onData("01040000FF");
        tap(R.id.log_day);
        assertEquals(3, activity.listView.getAdapter().getCount());
        assertEquals("Off the mat", ((TextView) activity.listView.getAdapter().getView(2, null, activity.listView)
                .findViewById(R.id.textView_Status)).getText().toString());
    }

    @Test
    public void dayViewShowsTheDaysTotalsAndChangesAndStepsADay() throws Exception {
        storeWednesday();
        pick(2025, 2, 12);
        assertEquals("2025-03-12", text(R.id.log_clock));
        assertEquals("Total sleep", text(R.id.log_title));
        // 390 minutes of night plus 60 of day make 450, shown as 7h 30m.
        assertEquals("All day 7h 30m", text(R.id.log_left));
        assertEquals("Day 1h 00m", text(R.id.log_right));
        assertEquals("Night 6h 30m", text(R.id.log_detail));
        assertEquals(4, activity.listView.getAdapter().getCount());
        assertEquals(60, chart(R.id.log_chart_a)[1]);
        // 60 matches the full hour asleep from 01:00, and 30 the half hour asleep before 07:30.
        assertEquals(30, chart(R.id.log_chart_b)[7]);
        // Day and night sleep, at x 1 and 2.
        assertArrayEquals(new double[]{1, 60}, points(R.id.log_chart_e).get(0), 0);
        assertArrayEquals(new double[]{2, 390}, points(R.id.log_chart_e).get(1), 0);

        // Stepping back reaches 03-11, which has no rows, so it shows 0h 00m; stepping forward
        // brings the totals back.
        tap(R.id.log_prev);
        assertEquals("2025-03-11", text(R.id.log_clock));
        assertEquals("All day 0h 00m", text(R.id.log_left));
        tap(R.id.log_next);
        assertEquals("All day 7h 30m", text(R.id.log_left));
    }

    @Test
    public void weekViewShowsADayARowAndStepsAWeek() throws Exception {
        storeWednesday();
        // This sleep has no later row and counts to midnight, 180 minutes, on Thursday.
        store("2025-03-13", "21:00", "sleep");
        pick(2025, 2, 12);
        tap(R.id.log_week);
        // The range's separator is packed.
        assertEquals("03/0903/15", text(R.id.log_clock));
        assertEquals("Average sleep", text(R.id.log_title));
        // (450 + 180) / 7 minutes a day on average.
        assertEquals("All day 1h 30m", text(R.id.log_left));
        assertEquals(7, activity.listView.getAdapter().getCount());
        // Row 3 is Wednesday, counting from Sunday 03/09 as row 0.
        View wednesday = activity.listView.getAdapter().getView(3, null, activity.listView);
        assertEquals("1h 00m", ((TextView) wednesday.findViewById(R.id.textView_sleeplog_week_daytime)).getText().toString());
        // Wednesday holds its 390 night minutes and Thursday its 180.
        assertArrayEquals(new int[]{0, 0, 0, 390, 180, 0, 0}, chart(R.id.log_chart_b));

        tap(R.id.log_prev);
        // Previous steps back a whole week.
        assertEquals("03/0203/08", text(R.id.log_clock));
        assertEquals("All day 0h 00m", text(R.id.log_left));
    }

    @Test
    public void monthViewShowsTheAveragesAndStepsAMonth() throws Exception {
        storeWednesday();
        pick(2025, 2, 12);
        tap(R.id.log_month);
        // 450 minutes asleep, 540 on the mat and 840 off it, over 31 days.
        assertEquals("All day 0h 14m", text(R.id.log_left));
        assertEquals("On the mat 0h 17m", text(R.id.log_right));
        assertEquals("Off the mat 0h 27m", text(R.id.log_detail));
        assertEquals(31, chart(R.id.log_chart_a).length);
        // Index 11 is the 12th day of the month.
        assertEquals(450, chart(R.id.log_chart_a)[11]);
        // Bedtime: one point, the 12th day's last sleep from 09:00.
        assertEquals(1, points(R.id.log_chart_b).size());
        // x is the day of the month and y is 09:00 as 540 minutes.
        assertArrayEquals(new double[]{12, 540}, points(R.id.log_chart_b).get(0), 0);
        assertEquals(31, activity.listView.getAdapter().getCount());

        tap(R.id.log_prev);
        // February 2025 has 28 days, so the month chart shrinks to 28 points.
        assertEquals(28, chart(R.id.log_chart_a).length);
        assertEquals("All day 0h 00m", text(R.id.log_left));
    }

    @Test
    public void calendarDialogSelectsOrPutsTheDateBack() throws Exception {
        pick(2025, 2, 12);
        assertFalse(activity.calendarDialog.isShowing());
        assertEquals("2025-03-12", text(R.id.log_clock));

        tap(R.id.log_date);
        assertTrue(activity.calendarDialog.isShowing());
        long shown = activity.sleepCalendarView.getDate();
        activity.sleepCalendarView.setDate(new GregorianCalendar(2025, 0, 1).getTimeInMillis());
        // Reset closes the dialog and puts the calendar back to the date it showed on opening, so
        // the picked day stays.
        tap(R.id.calendar_reset);
        assertFalse(activity.calendarDialog.isShowing());
        assertEquals(shown, activity.sleepCalendarView.getDate());
        assertEquals("2025-03-12", text(R.id.log_clock));
    }

    @Test
    public void toggleSwitchesBetweenTheListAndTheLegend() {
        // The toggle swaps the first child of secondaryContainer between the list and infoView.
        assertSame(activity.sleepListLayout, activity.secondaryContainer.getChildAt(0));
        tap(R.id.log_toggle);
        assertSame(activity.infoView, activity.secondaryContainer.getChildAt(0));
        tap(R.id.log_toggle);
        assertSame(activity.sleepListLayout, activity.secondaryContainer.getChildAt(0));
    }

    @Test
    public void otherButtonsOpenTheLegendTheReferenceAndTheStatistics() {
        tap(R.id.log_clarity);
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        // The dialog's confirm button closes the legend.
        legend.findViewById(R.id.dialog_alarm_confirm_button).performClick();
        assertFalse(legend.isShowing());

        tap(R.id.log_reference);
        assertEquals(SleepTime_Reference_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // classicMode is static, so it is set only around the apnea tap and turned off before the
        // assert.
        MainActivity.classicMode = true;
        tap(R.id.log_apnea);
        MainActivity.classicMode = false;
        assertEquals(Activity_apnea_event_statistics.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
