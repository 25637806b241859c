/*
 * Drives the preset and remote-key buttons of the sleep-log panel on a connected MainActivity and
 * reads what reaches the Robolectric socket's output sink. Both tests first store the mat and
 * connect through the BluetoothLinkTest helpers. After each click they read the sink, so every
 * read drains what that click wrote and the next check starts from an empty stream. The @After
 * disconnect drops the shared BluetoothService link so that the next test connects anew.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.huijia.health11.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Arrays;

import app.bluetooth.BluetoothService;
import app.device.connection.BluetoothLinkTest;

/** The preset buttons and remote keys of the panel send their frames to the mat's socket. */
@RunWith(RobolectricTestRunner.class)
public class PresetFramesTest {

    @After
    public void stop() {
        // BluetoothService.instance is static and shared, so without this one test's open socket
        // would carry into the next.
        BluetoothService.instance.disconnect();
    }

    @Test
    public void presetsSendTheirFramesAndAnOddFrameIsRefused() throws Exception {
        BluetoothLinkTest.storeMat(BluetoothLinkTest.MAT);
        MainActivity activity = BluetoothLinkTest.connect();
        activity.settingsTab.performClick();
        activity.sleepLogPanel.findViewById(R.id.hex_command).performClick();
        // The sink collects every byte written to the socket's output stream, in order, and
        // available() counts the bytes not yet read.
        InputStream mat = shadowOf(BluetoothLinkTest.socket()).getOutputStreamSink();
        // One preset click writes exactly 232 bytes, and reading all of them empties the sink for
        // the checks below.
        assertEquals(232, mat.available());
        byte[] frame = new byte[232];
        mat.read(frame);
        assertArrayEquals(new byte[]{0x30, 0x03, 0x52, 0x47}, Arrays.copyOf(frame, 4));

        // These three buttons write nothing, so available() stays at 0 after each click.
        int[] odd = {R.id.alternate_hex_command, R.id.send_command_a, R.id.send_command3};
        for (int id : odd) {
            activity.sleepLogPanel.findViewById(id).performClick();
            assertEquals(0, mat.available());
        }
        activity.sleepLogPanel.findViewById(R.id.command).performClick();
        // A read into a 300-byte buffer returns how many bytes were waiting, so 235 means this
        // button's frame is three bytes longer than the 232-byte ones.
        assertEquals(235, mat.read(new byte[300]));
        int[] others = {R.id.command_send, R.id.command_send2, R.id.send_command_b, R.id.send_command_click,
                R.id.send_command, R.id.send_command_two, R.id.send_command_alt, R.id.send_command2};
        for (int id : others) {
            activity.sleepLogPanel.findViewById(id).performClick();
            // Reading into the 232-byte frame both checks the length and drains the sink, so each
            // button in the loop starts from zero.
            assertEquals(232, mat.read(frame));
            assertEquals(0x30, frame[0]);
        }
    }

    @Test
    public void remoteKeysSendWhatIsStoredUnderTheirKey() throws Exception {
        BluetoothLinkTest.storeMat(BluetoothLinkTest.MAT);
        MainActivity activity = BluetoothLinkTest.connect();
        InputStream mat = shadowOf(BluetoothLinkTest.socket()).getOutputStreamSink();
        activity.sleepLogPanel.findViewById(R.id.key_action_click_listener).performClick();
        activity.sleepLogPanel.findViewById(R.id.key_tip_long_click_listener).performLongClick();
        // With nothing stored under the key preference, neither the click nor the long click
        // writes any bytes.
        assertEquals(0, mat.available());

        // Every key's packed suffix is "", so all keys share keyPrefix + "".
        MainActivity.prefs.edit().putString(MainActivity.keyPrefix + "", "3003A1B2").commit();
        activity.sleepLogPanel.findViewById(R.id.key_action_click_listener).performClick();
        byte[] frame = new byte[4];
        assertEquals(4, mat.read(frame));
        // The stored hex text is sent as raw bytes, two hex digits each: "3003A1B2" becomes the
        // four bytes 0x30, 0x03, 0xA1, 0xB2.
        assertArrayEquals(new byte[]{0x30, 0x03, (byte) 0xA1, (byte) 0xB2}, frame);
        // The long click returns true because its listener consumed it, and it sends the same four
        // stored bytes.
        assertTrue(activity.sleepLogPanel.findViewById(R.id.key_tip_long_click_listener).performLongClick());
        assertEquals(4, mat.read(frame));
        activity.sleepLogPanel.findViewById(R.id.key_not_connected_click_listener).performClick();
        assertEquals(4, mat.read(frame));
    }
}
