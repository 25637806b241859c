/*
 * Tests MainActivity's air-care panel under Robolectric. Setup creates the activity and opens the
 * panel from the home panel's aircare_open button. Each test drives views by click or raw touch
 * events and checks which drawable resource each ImageView shows, writing and reading stored
 * switch values through MainActivity.prefs under KEY. The socket test serves one fixed reply from
 * a local HTTP server on a free port, points the activity at it, and polls the main looper until
 * the reply text appears.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.huijia.health11.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The air-care panel: stored switches, press feedback and smart sockets. */
@RunWith(RobolectricTestRunner.class)
public class AircareTest {

    // Every switch key's packed suffix is "" and keyPrefix is unset, so all switches share this key.
    static final String KEY = MainActivity.keyPrefix + "";

    public MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.homePanel.findViewById(R.id.aircare_open).performClick();
    }

    static int image(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so asserts
        // compare against R.drawable ids rather than pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void touch(ImageView view, int action) {
        // Down time and event time are both now, at point (1,1) inside the view with no meta
        // state; dispatchTouchEvent runs the view's touch handling as a finger would.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void panelOpensFromBothButtonsAndGoesHome() {
        assertSame(activity.aircareDeviceView, activity.contentContainer.getChildAt(0));
        // While the panel is shown, the home tab is not clickable.
        assertFalse(activity.homeTab.isClickable());
        activity.aircareDeviceView.findViewById(R.id.panel_home).performClick();
        assertSame(activity.homePanel, activity.contentContainer.getChildAt(0));
        // The panel also opens from the sleep-log panel's own aircare_open button, not only from
        // the home panel.
        activity.sleepLogPanel.findViewById(R.id.aircare_open).performClick();
        assertSame(activity.aircareDeviceView, activity.contentContainer.getChildAt(0));
    }

    @Test
    public void switchesFlipTheirStoredValueAndPairsTurnTheirPartnerOff() {
        // The packed "on" value is "": any other stored value reads as off.
        MainActivity.prefs.edit().putString(KEY, "off").commit();
        // From a stored value that reads as off, one click shows this switch on, shows its partner
        // off, and stores the on value; a second click turns it back off.
        activity.firstPairedSwitch.performClick();
        assertEquals(R.drawable.switch_on, image(activity.firstPairedSwitch));
        assertEquals(R.drawable.switch_off, image(activity.secondPairedSwitch));
        assertEquals("", MainActivity.prefs.getString(KEY, null));
        activity.firstPairedSwitch.performClick();
        assertEquals(R.drawable.switch_off, image(activity.firstPairedSwitch));

        // Reset to off first, because the earlier clicks left the shared key at whatever the last
        // switch stored.
        MainActivity.prefs.edit().putString(KEY, "off").commit();
        activity.mode1Button.performClick();
        assertEquals(R.drawable.switch_on, image(activity.mode1Button));
        assertTrue(activity.isVibrationOn);
        activity.closeButton.performClick();
        assertEquals(R.drawable.switch_off, image(activity.closeButton));
    }

    @Test
    public void buttonsShowTheirPressedImageAndOnReleaseTheStoredOne() {
        touch(activity.bImage, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.b_press, image(activity.bImage));
        // Release restores the image for the stored state; for bImage that is the plain b
        // drawable.
        touch(activity.bImage, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.b, image(activity.bImage));

        touch(activity.muteButton, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.mute_press, image(activity.muteButton));
        touch(activity.muteButton, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.mute_off, image(activity.muteButton));
        // Only the stored value changes before the second release, and the image goes from
        // mute_off to mute, so the release image is read from prefs at each release.
        MainActivity.prefs.edit().putString(KEY, "on").commit();
        touch(activity.muteButton, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.mute, image(activity.muteButton));
    }

    @Test
    public void aSocketSwitchSendsItsStateToTheServerAndShowsTheReply() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress; a
        // backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] reply = "socket 1 off".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(reply);
            }
        });
        server.start();
        try {
            // The server records every request URI; the last assert expects exactly one request,
            // with the path /socket.
            activity.serverAddress = "http://localhost:" + server.getAddress().getPort() + "/socket";
            MainActivity.prefs.edit().putString(KEY, "on").commit();
            activity.socketSwitch1.performClick();
            assertEquals(R.drawable.switch_off, image(activity.socketSwitch1));
            assertEquals("", MainActivity.prefs.getString("", null));
            TextView reply = activity.socketReply;
            // The reply arrives asynchronously. Each round sleeps 50 ms and then idles the main
            // looper so posted work can reach socketReply, for up to about five seconds.
            for (int i = 0; i < 100 && reply.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("socket 1 off", reply.getText().toString());
            assertEquals(List.of("/socket"), requests);
        } finally {
            // In finally, so a failing assert still stops the server and frees its port.
            server.stop(0);
        }
    }
}
