/*
 * Drives BRE_Setting_Activity under Robolectric against the IOTCAPIs unit registered in setup. It
 * checks the UID search dialog, the QR code entry, and the OK flow, which stores the UID in
 * DeviceSession and brings up MainActivity's device controller. Setup lists the unit as a LAN
 * search result and also puts it in IOTCAPIs.units, then builds MainActivity before the settings
 * screen. Static fields carry state between the screen, the controller and the test, which is why
 * setup and teardown reset them. Those fields are DeviceSession.unitUid, the IOTCAPIs collections,
 * AppConfig.connectResult and MainActivity.breMode.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huijia.health11.R;
import com.tutk.IOTC.IOTCAPIs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.device.connection.ConnectionState;
import app.device.connection.RouteType;
import app.device.session.DeviceSession;
import app.video.DeviceRecord;
import app.ui.listeners.AppConfig;

/** The WiFi unit on the P2P stand-in: its UID set on BRE_Setting_Activity, then its link. */
@RunWith(RobolectricTestRunner.class)
public class BreSettingTest {
    /**
     * The test reads unit.written for the bytes the app sent, queues replies in unit.frames and
     * sets unit.closed to drop the link.
     */
    public IOTCAPIs.Unit unit = new IOTCAPIs.Unit("UNIT0001", "192.168.1.9");
    public MainActivity main;
    public BRE_Setting_Activity screen;

    @Before
    public void start() {
        // Cleared so that a UID stored by an earlier test cannot satisfy the OK test's check of
        // DeviceSession.unitUid.
        DeviceSession.unitUid = null;
        IOTCAPIs.lanDevices.clear();
        // The search dialog lists lanDevices, so this single entry is the one result the search
        // test counts.
        IOTCAPIs.lanDevices.add(new DeviceRecord(unit.uid, unit.ip));
        IOTCAPIs.units.put(unit.uid, unit);
        // MainActivity is built first because the OK test reads its static deviceController and
        // breMode and waits on its stateText.
        main = Robolectric.setupActivity(MainActivity.class);
        screen = Robolectric.setupActivity(BRE_Setting_Activity.class);
    }

    @After
    public void stop() throws Exception {
        IOTCAPIs.units.clear();
        // The null check lets teardown run after tests that never reach a connection.
        if (MainActivity.deviceController.transport != null) {
            MainActivity.deviceController.transport.disconnect();
        }
        // This real-time pause lets work still running off the main looper stop before the shared
        // UID is cleared.
        Thread.sleep(1500);
        DeviceSession.unitUid = null;
    }

    /** Lets the app's main thread run until the condition holds, 20 s at the most. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each pass advances the main looper by 500 ms of virtual time so posted callbacks run,
        // then sleeps 100 ms of real time for other threads. The final assertion fails the test if
        // the condition still does not hold after 200 passes.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    @Test
    public void theSearchFillsTheUidAndRefreshSearchesAgain() {
        screen.findViewById(R.id.bre_wifi_search_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lstSearchResult);
        assertEquals(1, list.getAdapter().getCount());
        // Emptying lanDevices and then tapping the refresh frame must empty the list, which shows
        // that refresh reads the devices again instead of keeping the first result.
        IOTCAPIs.lanDevices.clear();
        dialog.findViewById(R.id.myFrameLayout).performClick();
        assertEquals(0, list.getAdapter().getCount());
        IOTCAPIs.lanDevices.add(new DeviceRecord(unit.uid, unit.ip));
        dialog.findViewById(R.id.myFrameLayout).performClick();
        // After the unit is re-added and the list refreshed, the unit sits at position 0, and
        // clicking it must fill the UID and close the dialog.
        shadowOf(list).performItemClick(0);
        assertEquals(unit.uid, screen.uidEdit.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theQrCodeFillsTheUidOrOffersTheScanner() {
        screen.findViewById(R.id.button_bre_qrcode).performClick();
        assertEquals(screen.getString(R.string.no_qrcode_install),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Calling onActivityResult directly skips the scanner that the dialog offered.
        screen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("", "UNIT0002"));
        assertEquals("UNIT0002", screen.uidEdit.getText().toString());
    }

    @Test
    public void okStoresTheUidAndConnectsTheUnitWhichSendsItsFrames() throws Exception {
        screen.uidEdit.setText(unit.uid);
        screen.passwordEdit.setText("secret");
        // Preset to -1 so that the check made after the link drops compares against a known value.
        AppConfig.connectResult = -1;
        screen.okButton.performClick();
        // The progress dialog and the stored UID are both in place as soon as the click returns,
        // before any connection work completes.
        assertTrue(screen.progressDialog.isShowing());
        assertEquals(unit.uid, DeviceSession.unitUid);
        waitFor(() -> screen.isFinishing());
        // Once the screen finishes, idling runs the main-looper work still queued, which is the
        // success toast and the dialog dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.BRE_setting_success), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
        assertTrue(MainActivity.breMode);
        assertEquals(RouteType.MAT_BRE_RELAY, MainActivity.deviceController.transport.routeType);
        assertArrayEquals(new byte[]{(byte) 0xB0, 0x0A, 0x01, (byte) 0xFF}, unit.written.get(0));

        // A frame from the unit must drive MainActivity's state text to Sleeping, which shows
        // incoming data reaches the main screen.
        unit.frames.add(new byte[]{0x01, 0x00, 0x1E, (byte) 0xA0, (byte) 0xFF});
        waitFor(() -> "Sleeping".contentEquals(main.stateText.getText()));

        // Closing the unit clears breMode, and the later wait for breMode to come back shows the
        // controller reconnects by itself.
        unit.closed = true;
        waitFor(() -> !MainActivity.breMode);
        assertEquals(-1, AppConfig.connectResult);
        waitFor(() -> MainActivity.breMode);
        // An explicit disconnect must leave the transport NOT_CONNECTED.
        MainActivity.deviceController.disconnect();
        assertEquals(ConnectionState.NOT_CONNECTED, MainActivity.deviceController.transport.state);
    }

    @Test
    public void anOkWhoseUnitDoesNotAnswerFails() throws Exception {
        // No unit is registered under this UID, so nothing answers; the screen toasts failure and
        // stays open.
        screen.uidEdit.setText("NOBODY");
        AppConfig.connectResult = -1;
        screen.okButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.BRE_setting_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
