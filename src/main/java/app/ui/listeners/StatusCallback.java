/*
 * Callback for reporting a status as text or as an integer code.
 */
package app.ui.listeners;

public interface StatusCallback {
    void onStatusText(String text);
    void onStatusCode(int code);
}
