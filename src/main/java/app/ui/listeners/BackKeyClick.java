package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class BackKeyClick implements View.OnClickListener {
    public final MainActivity activity;
    public BackKeyClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        // 4 is KeyEvent.KEYCODE_BACK. The KeyEvent argument is passed as null.
        activity.onKeyDown(4, null);
    }
}
