/*
 * Passes straight to app.util.ActionDispatcher.applyKey, so the activity sends whatever prefs
 * store under the built key.
 */
package app.actions;

import com.syrorel.ubabycloud.MainActivity;

// Hands a long-pressed key to the activity, built from a prefix and a packed suffix.
public class ActionDispatcher {

    public static void dispatch(StringBuilder builder, String prefix, int index, MainActivity activity) {
        app.util.ActionDispatcher.applyKey(builder, prefix, index, activity);
    }
}
