/*
 * Switches the recordings list in and out of edit mode. The button shows the action that leaves
 * the new mode, done while editing and edit otherwise. Setting the adapter again rebinds every
 * row, so each delete button's visibility follows the changed static flag.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class EditToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Button button;

    public EditToggleClickListener(MainActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (!MainActivity.editMode) {
            this.button.setText(this.activity.getString(R.string.done));
        } else {
            this.button.setText(this.activity.getString(R.string.edit));
        }
        // The label is chosen from the old value, before the flag is flipped here.
        MainActivity.editMode = !MainActivity.editMode;
        MainActivity.recordAudioListView.setAdapter(MainActivity.recordAudioAdapter);
        MainActivity.recordAudioAdapter.notifyDataSetChanged();
    }
}
