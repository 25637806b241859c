/*
 * Opens a confirmation dialog for deleting one recording row, named by an adapter and the position
 * captured when the row was bound. Confirming is handed to ConfirmDeleteClickListener, which also
 * closes the dialog, and cancelling only closes it.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class DeleteButtonClickListener implements View.OnClickListener {
    public final MusicEditAdapter adapter;
    public final int position;

    public DeleteButtonClickListener(MusicEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(MainActivity.appContext, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_delete_record_reconfirm);
        // With outside touches ignored, the dialog only closes through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);

        TextView textView_filename = (TextView) dialog.findViewById(R.id.TextView_filename);
        // The file name goes on a new line under the text the layout already holds.
        textView_filename.setText(textView_filename.getText().toString() + "\n" +
                this.adapter.items.get(this.position).get("filename"));

        // This listener and the dialog are passed on, so the confirm step can reach the adapter,
        // the position and the dialog to close.
        dialog.findViewById(R.id.Button_confirm).setOnClickListener(new ConfirmDeleteClickListener(this, dialog));

        dialog.findViewById(R.id.Button_cancel).
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

        dialog.show();
    }
}
