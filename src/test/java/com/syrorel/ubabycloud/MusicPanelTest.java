/*
 * Tests the device panel's audio features: recording through a dialog, deleting recordings in edit
 * mode, and playing recordings or music only once a Bluetooth A2DP speaker is connected. Media
 * files are created empty and registered with ShadowMediaPlayer as an hour long, so the player can
 * open and seek them. Playback can start later than the tap, so waitFor polls while idling the
 * looper, and fixed 600 ms sleeps check that nothing has started. The static flags and the shadow
 * adapter's A2DP state are reset after each test, because they outlive the activity.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.huijia.health11.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.ui.listeners.AppConfig;

/** The music panel (on devicePanel): recordings and music files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class MusicPanelTest {

    public MainActivity activity;
    public File recordings;

    @Before
    public void start() {
        // The panel lists recordings from this folder under external storage; media() creates the
        // folder when a test needs a file there.
        recordings = new File(Environment.getExternalStorageDirectory(), "Nursery_Monitor/Record Audio");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void restore() {
        MainActivity.editMode = false;
        MainActivity.isRecording = false;
        AppConfig.playTimeIndex = 0;
        // The shadow adapter holds the profile state, so a connected speaker would otherwise carry
        // over into the next test.
        a2dp(BluetoothProfile.STATE_DISCONNECTED);
    }

    void openPanel() {
        activity.findViewById(R.id.tab_device).performClick();
    }

    void tap(int id) {
        activity.devicePanel.findViewById(id).performClick();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void a2dp(int state) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP, state);
    }

    /** A file the player can open, an hour long. */
    File media(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        // 3600000 ms is one hour, so seeking to half the bar later lands at 1800000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        return file;
    }

    void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 50 ms, 5 s in all; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    boolean playing() {
        // mediaPlayer stays null until something has been played, so the null check lets this be
        // called before then.
        return activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
    }

    @Test
    public void recordDialogRecordsAndStopsOnConfirmOrCancel() throws Exception {
        openPanel();
        tap(R.id.record_audio);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the dialog starts both the recorder and the level meter.
        assertTrue(activity.isMeterRunning);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.recorderState.recorder).getState());
        // Back does not dismiss the recording dialog; only its confirm and cancel buttons do.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Confirm stops and drops the recorder, clears isRecording, and then opens the rename
        // dialog.
        dialog.findViewById(R.id.dialog_button_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertNull(activity.recorderState.recorder);
        assertFalse(MainActivity.isRecording);
        Dialog rename = ShadowDialog.getLatestDialog();
        // A blank name is refused; the blank name is packed, as "".
        rename.findViewById(R.id.dialog_button_confirm).performClick();
        assertEquals("The name can't be empty.", ShadowToast.getTextOfLatestToast());
        rename.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(rename.isShowing());

        tap(R.id.record_audio);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel also drops the recorder, and the volume bar goes back to 0.
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(activity.recorderState.recorder);
        assertEquals(0, activity.volumeBar.getProgress());
    }

    @Test
    public void editModeDeletesARecordingAfterItsConfirm() throws Exception {
        media(recordings, "night.amr");
        openPanel();
        // The recording created before the panel opened is listed straight away.
        assertEquals(1, MainActivity.recordAudioListView.getAdapter().getCount());

        // Edit mode turns the button's label to Done and shows a delete button in each row.
        tap(R.id.record_edit);
        assertEquals("Done", ((Button) activity.devicePanel.findViewById(R.id.record_edit)).getText().toString());
        ListView list = MainActivity.recordAudioListView;
        Button delete = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.button_delete);
        assertEquals(android.view.View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.TextView_filename)).getText().toString().endsWith("night.amr"));
        // The file is removed only after the confirm dialog, which names it, is accepted; the list
        // then refreshes to empty.
        confirm.findViewById(R.id.Button_confirm).performClick();
        assertFalse(new File(recordings, "night.amr").exists());
        assertEquals(0, MainActivity.recordAudioListView.getAdapter().getCount());

        tap(R.id.record_edit);
        assertEquals("Edit", ((Button) activity.devicePanel.findViewById(R.id.record_edit)).getText().toString());
    }

    @Test
    public void aRecordingPlaysOnceTheSpeakerIsConnected() throws Exception {
        media(recordings, "night.amr");
        openPanel();
        ListView list = MainActivity.recordAudioListView;
        // The tap shows the file name at once, but with no A2DP speaker connected nothing plays
        // even after 600 ms.
        list.performItemClick(null, 0, 0);
        assertEquals(android.view.View.VISIBLE, activity.musicFileNameText.getVisibility());
        Thread.sleep(600);
        idle();
        assertFalse(playing());

        // Connecting the speaker afterwards is enough: the earlier tap's pending start goes ahead
        // without another tap.
        a2dp(BluetoothProfile.STATE_CONNECTED);
        waitFor(this::playing);
    }

    @Test
    public void aTapsWaitForTheSpeakerEndsWithTheScreen() throws Exception {
        media(recordings, "night.amr");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        openPanel();
        MainActivity.recordAudioListView.performItemClick(null, 0, 0);
        // Destroying the screen before the speaker connects must cancel the pending start, so the
        // later connection plays nothing.
        screen.pause().stop().destroy();
        a2dp(BluetoothProfile.STATE_CONNECTED);
        Thread.sleep(600);
        idle();
        assertFalse(playing());
    }

    @Test
    public void musicPlaysPausesSeeksAndStopsWhenThePlayTimeRunsOut() throws Exception {
        media(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "lullaby.mp3");
        a2dp(BluetoothProfile.STATE_CONNECTED);
        openPanel();
        ((ListView) activity.devicePanel.findViewById(R.id.panel_list)).performItemClick(null, 0, 0);
        idle();
        assertTrue(playing());

        tap(R.id.play_pause);
        assertFalse(playing());
        tap(R.id.play_pause);
        assertTrue(playing());

        activity.musicProgressBar.setProgress(50);
        // The position is applied when touch tracking stops; 50 on the bar moves the hour-long
        // file to 1800000 ms.
        shadowOf(activity.musicProgressBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.musicProgressBar);
        idle();
        assertEquals(1800000, activity.mediaPlayer.getCurrentPosition());

        Spinner playTime = (Spinner) activity.devicePanel.findViewById(R.id.play_time);
        AdapterView.OnItemSelectedListener listener = playTime.getOnItemSelectedListener();
        // Selecting index 1 stores it as playTimeIndex and shows a 15 min toast.
        listener.onItemSelected(playTime, null, 1, 1);
        assertEquals(1, AppConfig.playTimeIndex);
        assertEquals("15 min", ShadowToast.getTextOfLatestToast());
        // The play time counts from the last start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(playing());
        // Fifteen minutes have now passed since the last start, so the play time runs out and
        // playback stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(playing());
    }
}
