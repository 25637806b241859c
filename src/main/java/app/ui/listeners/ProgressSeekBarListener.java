/*
 * Seeks the media player only when the user lets go of the progress bar, so dragging does not
 * seek. Progress changes and the start of a drag are ignored.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.syrorel.ubabycloud.MainActivity;

public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public ProgressSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Scales progress to the track length: for a duration of 200000 ms, progress 25 and max
        // 100, it seeks to 200000 * 25 / 100 = 50000 ms.
        this.activity.mediaPlayer.seekTo((this.activity.mediaPlayer.getDuration() * seekBar.getProgress()) / this.activity.musicProgressBar.getMax());
    }
}
