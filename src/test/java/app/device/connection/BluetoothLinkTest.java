/*
 * Drives the classic Bluetooth link to the mat under Robolectric. Before each test, storeMat
 * resets the statics the app leaves behind, and connect starts MainActivity and waits for
 * classicMode. Tests then act through MainActivity's static deviceController and
 * BluetoothService.instance, and read the socket's shadow streams. Because the link runs on its
 * own thread, waiting is done by polling a static flag every 50 ms for up to 100 rounds, about
 * five seconds. After each test the service is disconnected, so the next setup does not inherit an
 * open socket.
 */
package app.device.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;

import com.syrorel.ubabycloud.MainActivity;
import com.syrorel.ubabycloud.Mat_Bluetooth_Setting_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.OutputStream;

import app.bluetooth.BluetoothService;
import app.device.session.DeviceSession;
import app.ui.listeners.AppConfig;
import com.huijia.health11.R;

/** The mat over Bluetooth, from MainActivity's start: Robolectric's socket is the mat. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {
    public static final String MAT = "00:11:22:33:44:55";

    public MainActivity activity;

    /** Stores the mat's address as the setting screen does, and gives it the headset UUID. */
    public static void storeMat(String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // These statics are set by the app as it runs; clearing them gives every test the same
        // starting point, whatever the previous test left.
        BluetoothService.instance = null;
        BluetoothConnection.bleManager = null;
        DeviceSession.statusCode = 0;
        DeviceSession.unitUid = null;
        MainActivity.classicMode = false;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // commit writes synchronously, so the address is stored before connect creates
        // MainActivity and reads it.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", address).commit();
        // Set on the shadow of this exact address, so a UUID query the app makes for this device
        // returns the headset UUID.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setUuids(
                new ParcelUuid[]{new ParcelUuid(BluetoothService.headsetUuid)});
    }

    /** Starts the app and waits for its link to come up (storeMat clears the last test's flag). */
    public static MainActivity connect() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Up to 100 rounds of 50 ms, about five seconds; the assert after the loop fails if the
        // link never came up.
        for (int i = 0; i < 100 && !MainActivity.classicMode; i++) {
            Thread.sleep(50);
        }
        assertTrue(MainActivity.classicMode);
        return activity;
    }

    /** The mat sends bytes from its own thread, which then ends: the link drops once they are read. */
    public static void matSends(final byte[] frame) throws Exception {
        // The shadow's input feeder writes what the app side later reads from the socket's input
        // stream.
        final OutputStream mat = shadowOf(socket()).getInputStreamFeeder();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    mat.write(frame);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        thread.start();
        // join makes matSends return only after the bytes are written and the feeding thread has
        // ended.
        thread.join();
    }

    public static BluetoothSocket socket() {
        // Only valid while BluetoothService.instance is set; storeMat clears it and connect is
        // what sets it up again.
        return BluetoothService.instance.connectedThread.socket;
    }

    @Before
    public void start() throws Exception {
        storeMat(MAT);
        activity = connect();
    }

    @After
    public void stop() {
        BluetoothService.instance.disconnect();
    }

    @Test
    public void connectsTheStoredMatAndSendsThroughIt() throws Exception {
        assertEquals(1, AppConfig.connectResult);
        assertEquals(ConnectionState.CONNECTED, MainActivity.deviceController.transport.state);
        // send takes hex text. The six pairs 63 00 00 16 00 FF must appear as the first six bytes
        // on the socket's output sink.
        MainActivity.deviceController.commandSender.send("6300001600FF");
        byte[] sent = new byte[6];
        assertEquals(6, shadowOf(socket()).getOutputStreamSink().read(sent));
        assertArrayEquals(new byte[]{0x63, 0, 0, 0x16, 0, (byte) 0xFF}, sent);
    }

    @Test
    public void aDroppedLinkClearsTheModeAndIsConnectedAgain() throws Exception {
        // The test waits for classicMode to fall, advances the main looper five seconds so delayed
        // reconnect work can run, then waits for classicMode to rise again.
        matSends(new byte[]{0x06, (byte) 0xFF});
        for (int i = 0; i < 100 && MainActivity.classicMode; i++) {
            Thread.sleep(50);
        }
        assertFalse(MainActivity.classicMode);
        assertEquals(-1, AppConfig.connectResult);
        assertEquals(ConnectionState.NOT_CONNECTED, MainActivity.deviceController.transport.state);
        // Advances the main looper's clock, running main-thread work posted with a delay of up to
        // five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        for (int i = 0; i < 100 && !MainActivity.classicMode; i++) {
            Thread.sleep(50);
        }
        assertTrue(MainActivity.classicMode);
    }

    @Test
    public void withoutAnAdapterTheMatLinkStaysDownAndSendsNothing() {
        // Clearing the service before turning Bluetooth support off means these calls must cope
        // with no live instance; the test passes if none of them throws.
        BluetoothService.instance.disconnect();
        BluetoothService.instance = null;
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity.deviceController.setMaterialType(MaterialType.MAT_CLASSIC);
        assertEquals(ConnectionState.NOT_CONNECTED, MainActivity.deviceController.transport.state);
        MainActivity.deviceController.commandSender.send("6300001600FF");
        MainActivity.deviceController.disconnect();
    }

    @Test
    public void aUuidFetchPutOffByDiscoveryIsMadeForTheChosenMatWhenItEnds() throws Exception {
        BluetoothService.instance.disconnect();
        MainActivity.classicMode = false;
        BluetoothService.targetDevice = null;
        DeviceSession.statusCode = 0;
        DeviceSession.deviceAddress = "00:11:22:33:44:77";
        // Discovery is started first so the connection attempt finds the adapter discovering; the
        // loop below then waits for fetchUuidsPending before discovery is declared finished.
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        MainActivity.updateConnection();
        for (int i = 0; i < 100 && !BluetoothService.fetchUuidsPending; i++) {
            Thread.sleep(50);
        }
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Ten seconds of main-looper time lets the postponed fetch and the connection run; the
        // connected address must then be the one in DeviceSession, not the stored MAT.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        for (int i = 0; i < 100 && !MainActivity.classicMode; i++) {
            Thread.sleep(50);
        }
        assertEquals("00:11:22:33:44:77", BluetoothService.connectedAddress);
    }

    @Test
    public void theMatButtonOpensTheSettingScreenAndAChosenAddressIsConnected() throws Exception {
        activity.findViewById(R.id.title_mat).performClick();
        // Only the start intent is checked; the setting screen itself is not run, so the test sets
        // DeviceSession.deviceAddress as a choice there would and calls updateConnection itself.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Mat_Bluetooth_Setting_Activity.class.getName(), opened.getComponent().getClassName());
        BluetoothService.instance.disconnect();
        MainActivity.classicMode = false;
        DeviceSession.deviceAddress = "00:11:22:33:44:66";
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66")).setUuids(
                new ParcelUuid[]{new ParcelUuid(BluetoothService.headsetUuid)});
        MainActivity.updateConnection();
        for (int i = 0; i < 100 && !MainActivity.classicMode; i++) {
            Thread.sleep(50);
        }
        assertEquals("00:11:22:33:44:66", BluetoothService.connectedAddress);
    }
}
