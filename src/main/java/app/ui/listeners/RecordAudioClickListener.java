/*
 * Opens a recording dialog that Back and outside touches cannot close, starts a thread that counts
 * seconds, starts an AMR narrowband MediaRecorder writing under the activity's data directory, and
 * then runs the activity's RecordTask. Confirm stops recording and opens a rename dialog that
 * checks the typed name, moves the file at tempfile to that name and rebuilds the recorded-audio
 * list and its adapter. Cancel in either dialog deletes the file at a path built from dataDir.
 * MainActivity.isRecording, activity.isMeterRunning and activity.recorderState are shared with the
 * activity: the counter thread runs while isRecording is true, and both stop paths clear the flags
 * and release the recorder.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.prefs.PrefsHelper;
import app.placeholders.PackedStrings;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordAudioClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RecordAudioClickListener(MainActivity act) { activity = act; }

    @Override
    public void onClick(View view) {
        // Neither outside touches nor Back close the dialog, so recording only ends through
        // confirm or cancel.
        final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_record_audio);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Captured by the handler below, which writes the elapsed time into it.
        final TextView timeCounter = (TextView) dialog.findViewById(R.id.textView_time_counter);

        Button btnConfirm = (Button) dialog.findViewById(R.id.dialog_button_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stops the same way as cancel: stop the level meter, reset the volume bar, then
                // stop and release the recorder. Clearing isRecording also ends the counter thread.
                activity.isMeterRunning = false;
                activity.volumeBar.setProgress(0);
                MainActivity.RecorderState rec = activity.recorderState;
                if (rec.recorder != null) {
                    rec.recorder.stop();
                    rec.recorder.release();
                    rec.recorder = null;
                }
                MainActivity.isRecording = false;

                dialog.cancel();

                // Only setCanceledOnTouchOutside is set here, so Back still closes the rename
                // dialog without running either button's code.
                final Dialog dialog2 = new Dialog(activity, R.style.FullHeightDialog);
                dialog2.setContentView(R.layout.dialog_record_audio_rename);
                dialog2.setCanceledOnTouchOutside(false);

                final EditText text = (EditText) dialog2.findViewById(R.id.editText_name);

                Button btnConfirm = (Button) dialog2.findViewById(R.id.dialog_button_confirm);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String textString = text.getText().toString();
                        // A name equal to this PackedStrings value is rejected with the blank-name
                        // message, and the dialog stays open for another try.
                        if (textString.equals(PackedStrings.decodeString(1675))) {
                            Toast.makeText(MainActivity.appContext, activity.getString(
                                    R.string.filename_cant_be_blank), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A name is rejected if it exactly matches an entry already in the
                        // directory; the match is case-sensitive and uses the name as typed.
                        String[] fileNames = new File(activity.dataDir.getParent()
                                + PackedStrings.decodeString(1676) + activity.dataDir.getName()
                                + PackedStrings.decodeString(1677)).list();
                        for (int i=0; i<fileNames.length; i++)
                            if(textString.equals(fileNames[i])) {
                                Toast.makeText(MainActivity.appContext, activity.getString(
                                        R.string.duplicate_file_name), Toast.LENGTH_SHORT).show();
                                return;
                            }

                        File tempfile = new File(activity.dataDir.getParent()
                                + PackedStrings.decodeString(1678) + activity.dataDir.getName()
                                + PackedStrings.decodeString(1679));
                        File finalfile = new File(activity.dataDir.getParent()
                                + PackedStrings.decodeString(1680) + activity.dataDir.getName()
                                + PackedStrings.decodeString(1681) + textString
                                + PackedStrings.decodeString(1682));
                        // The broadcast names the final file and is sent before the rename is
                        // tried.
                        Intent intent = new Intent(PackedStrings.decodeString(1683),
                                Uri.fromFile(finalfile));
                        activity.sendBroadcast(intent);
                        // renameTo reports failure by returning false rather than throwing; on
                        // failure the dialog stays open and the list is not rebuilt.
                        if (!tempfile.renameTo(finalfile)) {
                            Toast.makeText(MainActivity.appContext, activity.getString(
                                    R.string.save_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The directory is listed again after the move so the new file appears.
                        // Paths and rows are rebuilt from scratch in the same loop, one per name,
                        // so index i of recordAudioPaths and row i of the new adapter name the
                        // same file.
                        fileNames = new File(activity.dataDir.getParent()
                                + PackedStrings.decodeString(1684) + activity.dataDir.getName()
                                + PackedStrings.decodeString(1685)).list();
                        activity.recordAudioPaths = new ArrayList<String>();
                        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < fileNames.length; i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(PackedStrings.decodeString(1686), fileNames[i]);
                            items.add(map);
                            StringBuilder builder = new StringBuilder();
                            // PrefsHelper.appendDirPath prepares the builder from dataDir before
                            // the file name is appended, which gives one full path per row.
                            PrefsHelper.appendDirPath(activity.dataDir, builder, 1687);
                            activity.recordAudioPaths.add(builder.append(fileNames[i]).toString());
                        }
                        MainActivity.recordAudioAdapter = new MusicEditAdapter(MainActivity.appContext, items);
                        MainActivity.recordAudioListView.setAdapter(MainActivity.recordAudioAdapter);
                        dialog2.cancel();
                    }
                });

                Button btnCancel = (Button) dialog2.findViewById(R.id.dialog_button_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Cancelling the rename deletes the recorded file at this path, so nothing
                        // is kept; the result of delete is ignored.
                        File tempFile = new File(activity.dataDir.getParent()
                                + PackedStrings.decodeString(2131) + activity.dataDir.getName()
                                + PackedStrings.decodeString(2132),
                                PackedStrings.decodeString(2133));
                        tempFile.delete();
                        dialog2.cancel();
                    }
                });

                dialog2.show();
            }
        });

        Button btnCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.isMeterRunning = false;
                activity.volumeBar.setProgress(0);
                MainActivity.RecorderState rec = activity.recorderState;
                if (rec.recorder != null) {
                    rec.recorder.stop();
                    rec.recorder.release();
                    rec.recorder = null;
                }
                MainActivity.isRecording = false;
                dialog.cancel();
                // Unlike confirm, this cancel deletes the file at once, right after the recorder
                // is released.
                File tempFile = new File(activity.dataDir.getParent()
                        + PackedStrings.decodeString(2127) + activity.dataDir.getName()
                        + PackedStrings.decodeString(2128), PackedStrings.decodeString(2129));
                tempFile.delete();
            }
        });

        dialog.show();

        // The handler is created on the thread running onClick, the UI thread, so handleMessage
        // may update timeCounter. msg.what is the elapsed seconds, split into minutes and seconds:
        // 125 gives 2 and 5, each formatted and joined by a PackedStrings separator.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                timeCounter.setText(
                        String.format(PackedStrings.decodeString(1663), msg.what/60)
                                + PackedStrings.decodeString(1664)
                                + String.format(PackedStrings.decodeString(1665), msg.what%60));
            }
        };
        // The thread sets isRecording itself and checks it only before each one-second sleep, so
        // one more tick can be posted after a stop path clears it.
        Thread thr = new Thread() {
            @Override
            public void run() {
                MainActivity.isRecording = true;
                for (int i=1; MainActivity.isRecording; ++i) {
                    try {
                        // An interrupt is only logged, and the loop keeps counting.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendMessage(msg);
                }
            }
        };
        thr.start();

        // Both stop paths reset activity.volumeBar, so it must point at this dialog's bar before
        // recording starts.
        activity.volumeBar = (ProgressBar) dialog.findViewById(R.id.record_volumn);
        File tempFileDir = new File(activity.dataDir.getParent()
                + PackedStrings.decodeString(1790) + activity.dataDir.getName()
                + PackedStrings.decodeString(1791));
        // Makes the directory and any missing parents before recording.
        if (!tempFileDir.exists())
            tempFileDir.mkdirs();
        activity.isMeterRunning = true;
        // A new RecorderState replaces the previous one on each open and is given an output path
        // built from dataDir.
        activity.recorderState = activity.new RecorderState(
                activity.dataDir.getAbsolutePath() + PackedStrings.decodeString(1792));
        MainActivity.RecorderState rec = activity.recorderState;
        // MediaRecorder needs this order: source, output format, encoder, output file, prepare,
        // then start.
        if (rec.recorder == null) {
            rec.recorder = new MediaRecorder();
            rec.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            rec.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            rec.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            rec.recorder.setOutputFile(rec.filePath);
            try {
                rec.recorder.prepare();
            } catch (IOException e) {
                // A prepare failure is logged and the recorder let go, so nothing is recorded.
                Log.d(PackedStrings.decodeString(2949), e.toString());
                rec.recorder.release();
                rec.recorder = null;
                return;
            }
            rec.recorder.start();
            rec.smoothedLevel = 0.;
        }

        // RecordTask is not reached after a prepare failure, because that path returns first.
        activity.new RecordTask().execute();
    }
}
