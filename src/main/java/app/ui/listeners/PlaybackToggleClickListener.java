/*
 * Toggles playback of the activity's MediaPlayer from a button. If it is playing, it pauses, shows
 * the play icon, clears the playback fields, and after five seconds tells the device controller
 * playback stopped unless it resumed meanwhile. If it is paused, it resumes through resumeHandler
 * at once when an A2DP audio link is connected. Otherwise it posts dialog message 1, then a
 * background thread calls setPlaying(true) once a second until A2DP connects, then posts dialog
 * message 2 and resumes. The waiting field keeps at most one such polling thread alive.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class PlaybackToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /** The wait for the speaker after play: a new one ends it. */
    public Thread waiting;

    public PlaybackToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Clicks do nothing unless isLinkPending is set, and also when no player exists yet.
        if (!activity.isLinkPending) return;

        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer == null) return;

        Thread thread;

        if (mediaPlayer.isPlaying()) {
            activity.isPlaybackStarted = false;
            activity.mediaPlayer.pause();
            activity.playPauseButton.setImageResource(android.R.drawable.ic_media_play);

            activity.playStartTime = null;

            activity.isPaused = false;

            thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The check after the delay means a resume within five seconds leaves the
                    // device marked as playing.
                    if (!activity.mediaPlayer.isPlaying()) {
                        MainActivity.deviceController.setPlaying(false);
                    }
                }
            });
        } else {
            if (activity.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                activity.resumeHandler.sendEmptyMessage(0);
                return;
            }

            Message msg = new Message();
            msg.what = 1;
            activity.dialogHandler.sendMessage(msg);

            // Interrupting the earlier poll makes it return from its sleep, so repeated taps leave
            // only the newest thread calling setPlaying(true).
            if (waiting != null) {
                waiting.interrupt();
            }
            thread = waiting = new Thread(new Runnable() {
                public void run() {
                    do {
                        MainActivity.deviceController.setPlaying(true);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Polling stops once the activity is destroyed, and then neither the
                        // dialog message nor the resume message is sent.
                        if (activity.isDestroyed()) {
                            return;
                        }
                    } while (activity.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED);

                    Message msg = new Message();
                    msg.what = 2;
                    activity.dialogHandler.sendMessage(msg);
                    activity.resumeHandler.sendEmptyMessage(0);
                }
            });
        }

        thread.start();
    }
}
