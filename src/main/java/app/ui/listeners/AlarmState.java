/*
 * Holds public mutable counters, timing values and an hour-minute-second formatter for one alarm
 * state, plus one static counter shared by all instances that each new instance sets back to zero.
 */
package app.ui.listeners;

import java.text.SimpleDateFormat;

public class AlarmState {
    public int[] buffer = new int[3];
    public int eventCount = 0,
        windowSeconds = 60,
        alarmDelayMs = 60 * 1000,
        alarmLimitMs = 50 * 1000;
    public int pauseCount = 0,
        lastValue = 0;
    public static int totalCount = 0;
    public int flag = 0,
        stateCount = 0,
        errorCount = 0,
        level = 1,
        mode = 0;
    public int rawValue;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public int lastIndex = -1,
        startTime = 0, stopTime = 0,
        durationValue = 0,
        sampleRate = 1;

    public AlarmState() {
        // each new state resets the shared counter
        totalCount = 0;
    }
}
