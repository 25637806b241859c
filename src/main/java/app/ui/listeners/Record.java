/*
 * A mutable data holder for one entry, with public fields that callers read and write directly.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

public class Record {
    public int id;
    public String title;
    public String subtitle;
    public String description;
    public int type;
    public boolean selected;

    /**
     * Each new record starts unselected.
     */
    public Record(long id, String name, String type, String description, String subtitle, String url, String phone, int selected, int status, Bitmap bitmap) {
        this.title = subtitle;
        this.subtitle = url;
        this.description = phone;
        this.type = status;
        this.selected = false;
    }
}
