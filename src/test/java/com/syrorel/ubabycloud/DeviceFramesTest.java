/*
 * Drives MainActivity with hex frames through receive, which calls onData and then drains the main
 * looper so the screen updates it posts are in place before each assertion. Some tests first
 * connect through BluetoothLinkTest with a stored mat. Their frames then come over the socket, and
 * the requests the activity writes back can be read from the socket's output sink. AppConfig
 * settings, MainActivity.dataListener and BluetoothService.instance are static and outlive a test,
 * so stop puts them back after every test. Sleep-log tests delete the day's file and clear
 * SleepStorage's cached days before sending, so the day starts empty.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.huijia.health11.R;

import com.babymonitor.sdk.model.SleepStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.bluetooth.BluetoothService;
import app.device.connection.BluetoothLinkTest;
import app.ui.listeners.AppConfig;
import app.ui.listeners.StatusCallback;

/** The device's frames, as the link hands them to MainActivity.onData. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFramesTest {

    /**
     * Set either by start or by BluetoothLinkTest.connect; receive uses whichever was assigned
     * last, so a test must set it before its first frame.
     */
    public MainActivity activity;

    public MainActivity start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        return activity;
    }

    public void receive(String hex) {
        activity.onData(hex);
        // Work that onData posts only runs when the looper idles; without this the text views
        // would still show the previous state when the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // Puts the statics back to their defaults (no listener, monitor and slow-breath alarm on)
        // and drops the Bluetooth link, so the next test starts unconnected and with every alarm
        // enabled.
        MainActivity.dataListener = null;
        AppConfig.monitorOn = true;
        AppConfig.slowBreathAlarm = true;
        if (BluetoothService.instance != null) {
            BluetoothService.instance.disconnect();
        }
    }

    @Test
    public void statusAndTemperatureFramesShowOnTheHomeScreen() throws Exception {
        BluetoothLinkTest.storeMat(BluetoothLinkTest.MAT);
        activity = BluetoothLinkTest.connect();
        BluetoothLinkTest.matSends(new byte[]{0x01, 0x00, 0x1E, (byte) 0xA0, (byte) 0xFF});
        // The mat's bytes arrive on the link's own thread, so this polls up to 100 times 50 ms (5
        // s in all), idling the looper each round until the state text changes.
        for (int i = 0; i < 100 && !"Sleeping".contentEquals(activity.stateText.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Sleeping", activity.stateText.getText().toString());
        assertEquals("30 bpm", activity.breathRateText.getText().toString());

        // One string can carry several records: this one sets the average to 25.5 and the state to
        // Initializing in a single call.
        receive("041905FF0100FFFF");
        assertEquals(25.5f, activity.averageValue, 0.001f);
        assertEquals("Initializing", activity.stateText.getText().toString());
        // A shorter record of the same kind still updates the average, here to 24.
        receive("0418FF");
        assertEquals(24f, activity.averageValue, 0.001f);
        // Each later status record replaces the state text outright; the earlier state is not
        // kept.
        receive("0161007FFF");
        assertEquals("Error", activity.stateText.getText().toString());
        receive("01040000FF");
        assertEquals("Absent", activity.stateText.getText().toString());
    }

    @Test
    public void onlyTheAlarmsTheSettingsEnableSound() {
        start();
        ShadowToneGenerator.reset();
        // With slowBreathAlarm off, the state text still changes but ShadowToneGenerator records
        // no tone.
        AppConfig.slowBreathAlarm = false;
        receive("01200500FF");
        assertEquals("Slow breath", activity.stateText.getText().toString());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());

        // This frame plays one tone and starts the vibrator even though slowBreathAlarm is still
        // false.
        receive("01205AFF");
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).isVibrating());
        // An apnea frame right after that one plays no second tone, so the count stays at 1 while
        // the earlier alarm's delay is still running.
        receive("01100000FF");
        assertEquals("Apnea", activity.stateText.getText().toString());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        // Advances the looper clock by alarmDelayMs so the delay has run out; with monitorOn false
        // the next apnea is still silent, and with it back on the count reaches 2.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(activity.alarmState.alarmDelayMs));
        AppConfig.monitorOn = false;
        receive("01100000FF");
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        AppConfig.monitorOn = true;
        receive("01100000FF");
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void reportsAreReadAndUnknownSubCodesSkipped() {
        start();
        // The three payload bytes are kept as their hex text, "010203", in AppConfig.appVersion.
        receive("0A010203FF");
        assertEquals("010203", AppConfig.appVersion);
        // The parser passes over report frames whose sub-code it does not know, and still applies
        // the status record that follows in the same string.
        receive("B05300FF0100FFFF");
        assertEquals("Initializing", activity.stateText.getText().toString());
        receive("B25400FF01007FFF");
        assertEquals("No baby", activity.stateText.getText().toString());
        // device details: two lengths in bytes, each followed by its bytes; the next frame is read after them
        receive("B11110" + "00000000000000000000000000000000" + "00FF" + "0100FFFF");
        // The trailing status record is applied only if the parser skipped exactly the declared
        // bytes, so Initializing proves the skip length was right.
        assertEquals("Initializing", activity.stateText.getText().toString());
    }

    @Test
    public void theSleepLogIsRequestedUntilTheDayIsCompleteThenStored() throws Exception {
        BluetoothLinkTest.storeMat(BluetoothLinkTest.MAT);
        activity = BluetoothLinkTest.connect();
        // The file name is the day as yyyyMMdd; deleting it and clearing the in-memory days makes
        // the test start with nothing stored.
        File file = SleepStorage.getFile("20240515");
        file.delete();
        SleepStorage.getInstance().days.clear();
        String day = "000000000000" + "0702" + "0000001E140506" + "1E000100160708";
        // The day string is 44 hex digits, which is 22 bytes or 0x16. The six bytes written back
        // to the socket carry 0x16, and the file is not written yet.
        receive("230007E8050F000016" + day);
        byte[] request = new byte[6];
        assertEquals(6, shadowOf(BluetoothLinkTest.socket()).getOutputStreamSink().read(request));
        assertArrayEquals(new byte[]{0x63, 0, 0, 0x16, 0, (byte) 0xFF}, request);
        assertFalse(file.exists());

        // Only after this frame ends the day is the cached day written to its file, as the same
        // hex text that was received.
        receive("230007E8050F001601FF");
        assertEquals(day, new String(Files.readAllBytes(file.toPath())));

        // The day's changes reach its log: off the mat, asleep at 07:00, moving at 07:30.
        activity.findViewById(R.id.tab_breath).performClick();
        SleepLogTest.pick(activity, 2024, 4, 15);
        assertEquals("All day 0h 01m", ((TextView) activity.sleepLogPanel.findViewById(R.id.log_left)).getText().toString());
        // The day's log has five rows, and row 3 is the 07:30 change.
        assertEquals(5, activity.listView.getAdapter().getCount());
        View moving = activity.listView.getAdapter().getView(3, null, activity.listView);
        assertEquals("07:30", ((TextView) moving.findViewById(R.id.textView_sleeplog_list_day_time)).getText().toString());
        assertEquals(activity.getString(R.string.mat_status_moving),
                ((TextView) moving.findViewById(R.id.textView_Status)).getText().toString());
    }

    @Test
    public void sleepLogChunksShorterThanDeclaredOrPastTheStoredEndAreKept() {
        start();
        SleepStorage.getFile("20240515").delete();
        SleepStorage.getInstance().days.clear();
        String day = "000000000000" + "0702" + "0000001E140506" + "1E000100160708";
        // The chunk declares 0x20 (32) bytes but carries only 22; it is kept as received rather
        // than dropped.
        receive("230007E8050F000020" + day);
        assertEquals(day, SleepStorage.getInstance().days.get("20240515").data);
        // A chunk at offset 0x10 (16 bytes, so 32 hex digits) overwrites the stored text from
        // there and runs past its end. The result is the first 32 digits followed by the new 8
        // bytes.
        receive("230007E8050F0010080800010016070809");
        assertEquals(day.substring(0, 32) + "0800010016070809", SleepStorage.getInstance().days.get("20240515").data);
    }

    @Test
    public void theSelfTestGetsTheSamplesAndTheStatusText() {
        start();
        final List<Object> got = new ArrayList<Object>();
        // The listener is static, so stop must clear it; otherwise later tests would keep adding
        // to this list.
        MainActivity.dataListener = new StatusCallback() {
            @Override
            public void onStatusText(String text) {
                got.add(text);
            }

            @Override
            public void onStatusCode(int code) {
                got.add(code);
            }
        };
        // A self-test record and a status record share one string. Bytes 34 12 and 78 56, read low
        // byte first, give 0x1234 = 4660 and 0x5678 = 22136; they arrive as codes before the
        // status text.
        receive("020434127856FF01001EA0FF");
        assertEquals(3, got.size());
        assertEquals(4660, got.get(0));
        assertEquals(22136, got.get(1));
        assertEquals("Sleeping", got.get(2));
    }
}
