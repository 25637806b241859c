/*
 * Tests how the WiFi unit is given the home network over the mat's Bluetooth link, which
 * BluetoothLinkTest sets up. Before each test a mat is stored and MainActivity connected, and
 * everything the app writes to the Bluetooth socket is read back from the socket's output sink.
 * One test pairs from the home screen's pairing view. The other picks a scanned network in
 * BRE_WiFi_Setting_Second_Activity, sends it and exits. After each test the pairing thread is
 * stopped and the Bluetooth service disconnected, so no thread or link carries into the next test.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.huijia.health11.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.io.InputStream;
import java.util.Arrays;

import app.bluetooth.BluetoothService;
import app.device.connection.BluetoothLinkTest;
import app.ui.listeners.AppConfig;

/** Putting the WiFi unit on the home network, with the mat's socket standing for the link. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

    public MainActivity activity;
    /**
     * The readable end of the socket's output stream: reads return exactly the bytes the app
     * wrote, in order.
     */
    public InputStream unit;

    @Before
    public void start() throws Exception {
        BluetoothLinkTest.storeMat(BluetoothLinkTest.MAT);
        activity = BluetoothLinkTest.connect();
        unit = shadowOf(BluetoothLinkTest.socket()).getOutputStreamSink();
    }

    @After
    public void stop() throws Exception {
        // The pairing thread exists only after a pairing. Clearing running and then joining waits
        // for its loop to end before the link is torn down.
        if (activity.pairingThread != null) {
            activity.pairingThread.running = false;
            activity.pairingThread.join();
        }
        BluetoothService.instance.disconnect();
    }

    /**
     * Reads one packet and fails if the read returns fewer bytes than expected. For example,
     * sent(14) takes a packet with a 4-byte name and a 7-byte password.
     */
    byte[] sent(int length) throws Exception {
        byte[] packet = new byte[length];
        assertEquals(length, unit.read(packet));
        return packet;
    }

    @Test
    public void pairingFromTheHomeScreenSendsThePacketAndStartsThePairing() throws Exception {
        ((EditText) activity.wifiPairingView.findViewById(R.id.wifiname)).setText("Home");
        ((EditText) activity.wifiPairingView.findViewById(R.id.wifipassword)).setText("secret1");
        activity.wifiPairingView.findViewById(R.id.wifi_pair).performClick();

        // Layout: byte 0 is 0x23, then the name length and the name, then the password length and
        // the password. Here that is 1 + 1 + 4 + 1 + 7 = 14 bytes.
        byte[] packet = sent(14);
        assertEquals(0x23, packet[0]);
        assertEquals(4, packet[1]);
        assertEquals("Home", new String(packet, 2, 4, "UTF-8"));
        assertEquals(7, packet[6]);
        assertEquals("secret1", new String(packet, 7, 7, "UTF-8"));
        // The pairing thread keeps a copy of the packet. Only the first 14 bytes are compared,
        // which allows its array to be longer.
        assertTrue(activity.pairingThread.running);
        assertEquals(7681, activity.pairingThread.port);
        assertArrayEquals(Arrays.copyOf(packet, 14), Arrays.copyOf(activity.pairingThread.packet, 14));
        // After sending, a dialog is showing and the settings panel is the content container's
        // first child.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertSame(activity.settingsPanel, activity.contentContainer.getChildAt(0));
    }

    @Test
    public void secondStepSendsTheTappedNetworkAndExits() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Two scan results in this order, so list position 1 is the Home network.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:55", "", -70, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:66", "", -40, 2437)));
        // This first instance is used only to check that the Back key finishes it.
        BRE_WiFi_Setting_Second_Activity back = Robolectric.setupActivity(BRE_WiFi_Setting_Second_Activity.class);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(back.isFinishing());

        BRE_WiFi_Setting_Second_Activity second = Robolectric.setupActivity(BRE_WiFi_Setting_Second_Activity.class);
        ListView list = (ListView) second.findViewById(R.id.wifi_list);
        assertEquals(2, list.getAdapter().getCount());

        // The rows the tap rebuilds carry packed keys (""), which the adapter can't draw: the
        // test sends before the list is drawn again.
        list.performItemClick(null, 1, 1);
        // Position 1 maps to Home, and the tap leaves the item list at both entries.
        assertEquals(1, second.selectedIndex);
        assertEquals(2, second.itemList.size());
        ((EditText) second.findViewById(R.id.wifi_second_password)).setText("pw");
        second.findViewById(R.id.wifi_send).performClick();
        // A 4-byte name and a 2-byte password give 1 + 1 + 4 + 1 + 2 = 10 bytes.
        byte[] packet = sent(10);
        assertEquals("Home", new String(packet, 2, 4, "UTF-8"));
        assertEquals("pw", new String(packet, 7, 2, "UTF-8"));

        // The flag is set first, so the later assertion shows that exit is what cleared it.
        AppConfig.wifiSettingOpen = true;
        second.findViewById(R.id.wifi_exit).performClick();
        assertFalse(second.running);
        assertFalse(AppConfig.wifiSettingOpen);
        assertTrue(second.isFinishing());
    }
}
