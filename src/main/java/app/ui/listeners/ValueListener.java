/*
 * Single-method callback that receives a changed int value.
 */
package app.ui.listeners;

public interface ValueListener {
    void onValueChanged(int value);
}
