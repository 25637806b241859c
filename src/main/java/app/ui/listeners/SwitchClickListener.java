/*
 * Sets socketMode2Button to its on or off image on each click, choosing between them by a stored
 * preference instead of by the button's current image. It then calls ActionDispatcher.commitString
 * with a fresh editor to write a preference for the chosen branch.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;

public class SwitchClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public void onClick(View v) {
        // If the value stored under the key built from 2423 equals the string decoded from 2425
        // (with 2424 decoded as the default), the off image is set and commitString gets 2427 and
        // the key built from 2426. Otherwise the on image is set and commitString gets 2429 and
        // the key built from 2428.
        if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2423), PackedStrings.decodeString(2424)).equals(PackedStrings.decodeString(2425))) {
            //实际关
            activity.socketMode2Button.setImageResource(R.drawable.switch_off);
            ActionDispatcher.commitString(2427,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2426));
        } else {
            //实际开
            activity.socketMode2Button
                    .setImageResource(R.drawable.switch_on);
            ActionDispatcher.commitString(2429,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2428));
        }
    }

    public SwitchClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

}
