/*
 * Runs the product self-test screen end to end. MainActivity is opened, marked connected and its
 * settings row 25 tapped, and the intent it started then builds Activity_Product_Self_Test, which
 * registers itself as the static MainActivity.dataListener. Hex frames fed to main.onData reach
 * the screen through that listener. The main looper is idled after each frame so that posted UI
 * updates land before the asserts. The tests sleep in real time because the screen times the load
 * against wall-clock Dates such as mattressLoadTime. The @After clears the static listener so that
 * a later test never feeds a finished screen.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.huijia.health11.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import app.ui.listeners.TimingConfig;

/** The product self-test, fed samples and status text through MainActivity's data path. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest {

    // Frame 02: a byte count, then 16-bit little-endian samples. 1000, 2000, 1000, 2000:
    static final String WAVE = "0208E803D007E803D007FF";
    // 65000, 65000: a loaded mat.
    static final String LOADED = "0204E8FDE8FDFF";

    public MainActivity main;
    /**
     * screen keeps the controller so that a test can drive the lifecycle through pause, stop and
     * destroy, and test is the activity it built.
     */
    public ActivityController<Activity_Product_Self_Test> screen;
    public Activity_Product_Self_Test test;

    @Before
    public void open() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_page).performClick();
        // The self-test row starts the screen only while deviceConnected is true, so this must be
        // set before the tap.
        main.deviceConnected = true;
        ((ListView) main.settingsPanel.findViewById(R.id.panel_list)).performItemClick(null, 25, 25);
        // The screen is built from the intent MainActivity actually started, so it receives
        // whatever that intent carries.
        screen = Robolectric.buildActivity(Activity_Product_Self_Test.class,
                shadowOf(main).getNextStartedActivity()).setup();
        test = screen.get();
        // This confirms that setup registered the screen as the one listener main.onData forwards
        // to.
        assertSame(test, MainActivity.dataListener);
    }

    @After
    public void close() {
        MainActivity.dataListener = null;
    }

    void receive(String hex) {
        main.onData(hex);
        // Idling runs the work onData posts to the main looper, so the views are updated before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Start, then two amplitudes a second apart pass the signal test. */
    void passSignalTest() throws Exception {
        test.startButton.performClick();
        // Start moves the pager from the intro page 0 to the signal page 1.
        assertEquals(1, test.viewPager.getCurrentItem());
        receive(WAVE);
        assertEquals(View.VISIBLE, test.check1Layout.getVisibility());
        Thread.sleep(1100);
        // This is the same 02 frame with a byte count of 04, so it holds two samples, 1000 and
        // 2000, by the layout given above WAVE.
        receive("0204E803D007FF");
        assertEquals(2, test.passedCount);
        assertEquals("Passed", test.detectingText.getText().toString());
    }

    @Test
    public void cancelOnTheIntroCloses() {
        test.cancelButton.performClick();
        assertTrue(test.isFinishing());
        assertNull(MainActivity.dataListener);
        // Cancel alone finishes the screen and clears dataListener, while TimingConfig.owner is
        // only checked after the lifecycle runs to destroy.
        screen.pause().stop().destroy();
        assertNull(TimingConfig.owner);
    }

    @Test
    public void signalTestWithoutTwoAmplitudesFailsWithItsDialog() throws Exception {
        test.startButton.performClick();
        // Next is pressed before any sample has arrived, so passedCount is below 2 and the failure
        // dialog appears instead of the load page.
        test.nextButton.performClick();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(test.isFinishing());
    }

    @Test
    public void backOnTheSignalTestAsksThenCloses() throws Exception {
        passSignalTest();
        // Back during the signal test shows a confirm dialog first, and only its positive button
        // closes the screen and unregisters the listener.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(test.isFinishing());
        assertNull(MainActivity.dataListener);
    }

    @Test
    public void loadTestPassesAndFinishCloses() throws Exception {
        passSignalTest();
        test.nextButton.performClick();
        assertEquals(2, test.viewPager.getCurrentItem());
        receive(LOADED);
        // The wait of just over three seconds with the mat loaded lets the second LOADED frame
        // count as a held load.
        Thread.sleep(3100);
        // The passing status text is packed (""), as is the text before any status arrives.
        receive(LOADED);
        assertTrue(test.testPassed);
        assertEquals(View.VISIBLE, test.resultLayout.getVisibility());
        assertEquals("Done", test.finishButton.getText().toString());
        test.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(test.isFinishing());
    }

    @Test
    public void loadTestFailsAfter30sWithoutThePassingTextAndAgainRestarts() throws Exception {
        passSignalTest();
        test.nextButton.performClick();
        // A status frame arrives before the load, so the status text no longer matches the one the
        // load test needs in order to pass.
        receive("01001EA0FF");
        receive(LOADED);
        Thread.sleep(3100);
        receive(LOADED);
        // 30 s later, as the screen counts them, the mat is empty again.
        test.mattressLoadTime = new Date(System.currentTimeMillis() - 31000);
        // This frame carries a single sample of 1000, a light reading that arrives after the load
        // has been backdated 31 seconds, so the test ends as Failed.
        receive("0202E803FF");
        assertEquals("Failed", test.statusText.getText().toString());
        assertEquals(View.VISIBLE, test.againButton.getVisibility());

        // Again puts the status back to Detecting and hides itself, starting the load test over.
        test.againButton.performClick();
        assertEquals("Detecting", test.statusText.getText().toString());
        assertEquals(View.INVISIBLE, test.againButton.getVisibility());
    }
}
