/*
 * Starts the four event-record screens with Robolectric and checks how they read a day's files
 * from external storage: the day heading, the records they skip, the mode taken from file names,
 * and the waveform a row tap loads and draws. Each screen gets its date through dayIntent.
 * AppConfig.babyName is static and becomes part of the storage path, so tests clear it first;
 * otherwise a value left by an earlier test would send the screens to a different path. Files are
 * written straight into the storage directory that the screens read.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.huijia.health11.R;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import app.ui.listeners.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class EventRecordActivityTest {

    // The statistics screen puts the display date and the file date under packed extra names.
    private static Intent dayIntent(Class<?> screen) {
        // The date 20261214 is the only extra; each record screen uses it both as its heading and
        // as the name of the file it reads.
        return new Intent().setClassName("com.huijia.health11", screen.getName()).putExtra("", "20261214");
    }

    @Test
    public void breathAndLeaveListsShowTheDay() {
        Class<?>[] screens = {Activity_rapidBR_event_record.class, Activity_slowBR_event_record.class,
                Activity_leave_event_record.class, Activity_apnea_event_record.class};
        for (Class<?> screen : screens) {
            android.app.Activity activity = (android.app.Activity) Robolectric
                    .buildActivity(screen.asSubclass(android.app.Activity.class), dayIntent(screen)).setup().get();
            assertEquals("20261214", ((TextView) activity.findViewById(R.id.textView_record_day)).getText().toString());
            ListView list = (ListView) activity.findViewById(R.id.listView_record_list);
            // A fresh storage holds no file for that day, so the list either has no adapter at all
            // or has an empty one.
            assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
        }
    }

    @Test
    public void recordsWithTooFewFieldsAreSkipped() throws Exception {
        AppConfig.babyName = "";
        // While the separators are packed, the day's file holds one record of one field.
        try (FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory() + "20261214")) {
            writer.write("a");
        }
        Class<?>[] screens = {Activity_rapidBR_event_record.class, Activity_slowBR_event_record.class,
                Activity_leave_event_record.class};
        for (Class<?> screen : screens) {
            android.app.Activity activity = (android.app.Activity) Robolectric
                    .buildActivity(screen.asSubclass(android.app.Activity.class), dayIntent(screen)).setup().get();
            assertEquals(0, ((ListView) activity.findViewById(R.id.listView_record_list)).getAdapter().getCount());
        }
    }

    @Test
    public void theChartModeComesFromTheRecordsOwnFiles() throws Exception {
        AppConfig.babyName = "";
        // Names split into single characters while the separator is packed: k,1,2,3 has no mode.
        new File(Environment.getExternalStorageDirectory(), "k123.txt").createNewFile();
        new File(Environment.getExternalStorageDirectory(), "z9999.txt").createNewFile();
        Activity_apnea_event_record activity = Robolectric.buildActivity(Activity_apnea_event_record.class,
                new Intent().putExtra("", "k")).setup().get();
        assertEquals(1, activity.recordList.getAdapter().getCount());
        assertNotEquals("9", activity.mode);
    }

    @Test
    public void rowTapLoadsTheWaveform() throws Exception {
        AppConfig.waveform = null;
        AppConfig.selectedRow = -1;
        // The baby's name is part of the path; an earlier start may have loaded one.
        AppConfig.babyName = "";
        Activity_apnea_event_record activity = Robolectric
                .buildActivity(Activity_apnea_event_record.class, dayIntent(Activity_apnea_event_record.class)).setup().get();
        // The waveform file sits at the storage path, the packed pieces and the row's file name.
        String name = "20261214_1.txt";
        File wave = new File(activity.storageDir.getAbsolutePath() + name);
        try (FileWriter writer = new FileWriter(wave)) {
            writer.write("9157");
        }
        // fileNames and selectedDate are what the click handler reads for row 0, so they are set
        // directly instead of through loaded records.
        activity.fileNames.add(name);
        activity.selectedDate = new Date();

        // performItemClick with a null view still runs the list's item-click listener for position
        // 0.
        activity.recordList.performItemClick(null, 0, 0);

        // Samples are split by a packed separator, so each digit is one sample.
        assertArrayEquals(new String[]{"9", "1", "5", "7"}, AppConfig.waveform);
        assertEquals(0, AppConfig.selectedRow);
        assertEquals(Arrays.asList(9, 1, 5, 7), activity.values);
        // The chart view is placed as the plot layout's first child.
        assertEquals(activity.chartView, activity.plotLayout.getChildAt(0));

        // The top axis label is the largest sample, even when it comes first.
        long recordTime = activity.calendar.getTimeInMillis();
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        activity.chartView.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        assertEquals("9", drawn.getDrawnTextEvent(4).text);
        // Each draw labels the times from the record's own.
        assertEquals(recordTime, activity.calendar.getTimeInMillis());

        // Readings that are all equal draw a flat line.
        activity.values = new ArrayList<Integer>(Arrays.asList(4, 4));
        activity.chartView.draw(canvas);
        // The same ShadowCanvas keeps the first draw's text events, so this draw's label is found
        // further on, at index 9.
        assertEquals("4", drawn.getDrawnTextEvent(9).text);
    }
}
