package app.ui.listeners;

import android.content.DialogInterface;

import com.syrorel.ubabycloud.Activity_Product_Self_Test;
import com.syrorel.ubabycloud.MainActivity;

/**
 * Serves as a dialog button handler: it sets the static MainActivity.dataListener to null and then
 * finishes the self-test activity. The button index is ignored.
 */
public class ProductSelfTestExitListener implements DialogInterface.OnClickListener {
    public final Activity_Product_Self_Test activity;

    public ProductSelfTestExitListener(Activity_Product_Self_Test testActivity) {
        activity = testActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.dataListener = null;
        activity.finish();
    }
}
