/*
 * Runs when the delete dialog is confirmed: it deletes the chosen recording, closes the dialog,
 * then rebuilds the recording list from what is left in the folder. The row to delete comes from
 * the owning DeleteButtonClickListener, through its adapter and position. The new adapter is
 * stored in MainActivity's static field and set on its static list view, so the screen and later
 * edit toggles use the fresh list.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmDeleteClickListener implements View.OnClickListener {
    public final DeleteButtonClickListener owner;
    public final Dialog dialog;

    public ConfirmDeleteClickListener(DeleteButtonClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Rebuilding the path from parent and name gives the external storage directory itself,
        // with the recordings folder added below it.
        File sourceDir = Environment.getExternalStorageDirectory();

        // Remove the file from the directory.
        new File(sourceDir.getParent() + "/" + sourceDir.getName() + "/Nursery_Monitor/Record Audio/", owner.adapter.items.get(owner.position).get("filename") + "").delete();

        // Close the dialog.
        this.dialog.cancel();

        // Refresh the record list adapter.
        String[] fileList = new File(sourceDir.getParent() + "/" + sourceDir.getName() +
                "/Nursery_Monitor/Record Audio/").list();
        // Each file name found becomes a map under the filename key, the same key MusicEditAdapter
        // reads for its rows.
        ArrayList<HashMap<String, Object>> musicNames = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < fileList.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("filename", fileList[i]);
            musicNames.add(map);
        }

        // A new adapter replaces the old one rather than changing it, so the position held by each
        // old row listener is not reused.
        MainActivity.recordAudioAdapter = new MusicEditAdapter(owner.adapter.context, musicNames);
        MainActivity.recordAudioListView.setAdapter(MainActivity.recordAudioAdapter);
    }
}
