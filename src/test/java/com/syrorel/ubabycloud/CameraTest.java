/*
 * Drives IpCameraSettingActivity, opened from MainActivity's camera title, through LAN search, QR
 * code entry and adding a camera. It then checks the session that AppConfig keeps with that
 * camera. Each test builds a fresh screen through open(), which clicks the title on a real
 * MainActivity and reuses the intent it started. State crosses tests through IOTCAPIs.lanDevices
 * and AppConfig's camera fields, so teardown clears them together with
 * MainActivity.bluetoothReady. The add test also reads the camera's database row and the SP
 * preferences, and it feeds a raw stream frame to the session to see how the frame is split into
 * packets.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.huijia.health11.R;
import com.tutk.IOTC.IOTCAPIs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners.AppConfig;
import app.ui.listeners.DatabaseHelper;
import app.video.DeviceRecord;

/** Adding an IP camera, and the session the app then keeps with it. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Clearing after each test keeps a camera or session added in one test from leaking into the
     * next.
     */
    @After
    public void forget() {
        IOTCAPIs.lanDevices.clear();
        AppConfig.cameraSession = null;
        AppConfig.currentCamera = null;
        MainActivity.bluetoothReady = false;
    }

    IpCameraSettingActivity open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.title_camera).performClick();
        // The captured intent carries whatever extras MainActivity puts in, so the setting screen
        // starts as it would in the app.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(IpCameraSettingActivity.class, started).setup().get();
    }

    @Test
    public void searchListsTheCameraFoundAndATapFillsItsUid() {
        // Registered before open() so the search finds exactly this one camera.
        IOTCAPIs.lanDevices.add(new DeviceRecord("CAMUID0001", "192.168.0.9"));
        IpCameraSettingActivity camera = open();
        camera.searchButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lstSearchResult);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the refresh frame searches again, and searchResults still holds one entry, so a
        // refresh replaces the results rather than appending to them.
        dialog.findViewById(R.id.myFrameLayout).performClick();
        assertEquals(1, camera.searchResults.size());
        list.performItemClick(null, 0, 0);
        assertEquals("CAMUID0001", camera.uidEditText.getText().toString());
    }

    @Test
    public void qrCodeFillsTheUidOrOffersTheScanner() {
        IpCameraSettingActivity camera = open();
        camera.qrCodeButton.performClick();
        // With no app resolving the scan intent, the button shows the install prompt instead of
        // starting a scan.
        assertEquals(camera.getString(R.string.no_qrcode_install), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "scanner";
        scanner.activityInfo.name = "Scan";
        // Registering a resolver for the SCAN action makes the same button start the scanner for a
        // result.
        shadowOf(camera.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        camera.qrCodeButton.performClick();
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The scanned text carries a "uid: " prefix and dashes, and the expected field value shows
        // that both are stripped, so ABCD-1234-… becomes ABCD1234EFGH5678XY.
        shadowOf(camera).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "uid: ABCD-1234-EFGH-5678-XY"));
        assertEquals("ABCD1234EFGH5678XY", camera.uidEditText.getText().toString());
    }

    @Test
    public void addStoresTheCameraAndTheAppKeepsASessionWithIt() throws Exception {
        // No active network, so the push registration stays on this machine.
        Context app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted ahead of time so the add path does not halt on a
        // permission check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        IpCameraSettingActivity camera = open();
        camera.uidEditText.setText("CAMUID0001");
        camera.passwordEditText.setText("secret");
        camera.okButton.performClick();
        // Idling the main looper lets the success toast post after OK, and the screen must then be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(camera.getString(R.string.tips_add_camera_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        Cursor row = new DatabaseHelper(app).openHelper.getReadableDatabase()
                .rawQuery("SELECT view_acc FROM device WHERE dev_uid = ?", new String[]{"CAMUID0001"});
        assertTrue(row.moveToFirst());
        // The stored view account is admin even though only the UID and password were entered.
        assertEquals("admin", row.getString(0));
        row.close();
        // The password is also kept in the SP preferences under camera_password.
        assertEquals("secret", app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("camera_password", null));

        // A second open() shows the UID loaded from storage and a session already held in
        // AppConfig.cameraSession, with the UID as its host.
        IpCameraSettingActivity again = open();
        assertEquals("CAMUID0001", again.uidEditText.getText().toString());
        app.ui.listeners.DeviceSession session = AppConfig.cameraSession;
        assertEquals("CAMUID0001", session.host);
        // With a camera stored, the advance settings button is enabled and opens
        // IpCameraAdvanceSettingActivity.
        assertTrue(again.advanceSettingButton.isEnabled());
        again.advanceSettingButton.performClick();
        assertEquals(IpCameraAdvanceSettingActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // The stream frame (0x329 bytes): a count, then 8-byte channel entries.
        byte[] frame = new byte[0x329];
        // Entries start at offset 4 and are 8 bytes apart, so offsets 6 and 14 are byte 2 of the
        // first and second entries. With a count of 2, the session yields two packets, and the
        // second packet's slot of 2 comes from offset 14.
        frame[0] = 2;
        frame[4 + 2] = 1;
        frame[12 + 2] = 2;
        session.onFrameData(session, 0, 0x329, frame);
        assertEquals(2, session.packets.size());
        assertEquals(2, session.packets.get(1).slot);
    }
}
