/*
 * Each click builds and shows a new Dialog with the FullHeightDialog style and the
 * dialog_clart_illustrate layout. Tapping outside it or its confirm button cancels it.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

// Shows a dialog with clart illustration explanation
public class ClarityDialogClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ClarityDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);

        dialog.setContentView(R.layout.dialog_clart_illustrate);
        dialog.setCanceledOnTouchOutside(true);

        // findViewById returns null if the layout has no dialog_alarm_confirm_button, and the next
        // line would then throw NullPointerException.
        Button confirmButton = (Button) dialog.findViewById(R.id.dialog_alarm_confirm_button);

        confirmButton.setOnClickListener(v1 -> dialog.cancel());
        dialog.show();
    }

}
