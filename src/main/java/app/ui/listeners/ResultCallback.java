/*
 * Declares a single callback that passes one string result to its implementer.
 */
package app.ui.listeners;

//Callback Interface
public interface ResultCallback {
    void onResult(String message);
}
