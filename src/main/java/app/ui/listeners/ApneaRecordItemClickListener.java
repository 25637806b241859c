/*
 * Handles a tap on a row of the record list. It turns the row's file name into selectedDate and
 * reads that file's whole text into recordText. It splits the text into AppConfig.waveform,
 * redraws the chart and marks the row selected. All of this state lives on the activity and
 * AppConfig, so the split must run before refreshChart.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.syrorel.ubabycloud.Activity_apnea_event_record;

import java.io.FileReader;
import java.text.ParseException;

import app.placeholders.PackedStrings;

public class ApneaRecordItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity_apnea_event_record activity;

    public ApneaRecordItemClickListener(Activity_apnea_event_record main) {
        activity = main;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            String fileName = activity.fileNames.get(position);
            // A name with no dot makes lastIndexOf return -1, and substring then throws an index
            // exception, which the ParseException catch does not handle.
            int suffixIndex = fileName.lastIndexOf('.');
            String base = fileName.substring(0, suffixIndex);
            String[] parts = base.split(PackedStrings.decodeString(2363));
            // The first two split pieces are rejoined with another decoded separator to match
            // dayFormat. Fewer than two pieces throws here.
            String datePart = parts[0] + PackedStrings.decodeString(2364) + parts[1];
            activity.selectedDate = activity.dayFormat.parse(datePart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, selectedDate keeps its earlier value and the calendar is set from
        // that.
        activity.calendar.setTime(activity.selectedDate);
        activity.recordText = PackedStrings.decodeString(2365);
        // Any open or read error is swallowed, leaving recordText with whatever was read so far.
        try (FileReader reader = new FileReader(
                    activity.storageDir.getAbsolutePath()
                            + PackedStrings.decodeString(2366)
                            + AppConfig.babyName
                            + PackedStrings.decodeString(2367)
                            + activity.fileNames.get(position))) {
            while (true) {
                int ch = reader.read();
                if (ch == -1) {
                    break;
                }
                activity.recordText = activity.recordText + (char) ch;
            }
        } catch (Exception e) {
        }
        // Text equal to the string at index 2368 stops handling before the waveform or the
        // selection changes.
        if (activity.recordText.equals(PackedStrings.decodeString(2368))) {
            return;
        }
        AppConfig.waveform = activity.recordText.split(PackedStrings.decodeString(2369));
        activity.refreshChart();
        AppConfig.selectedRow = position;
        activity.adapter.notifyDataSetChanged();
    }
}
