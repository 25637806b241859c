/*
 * Opens the app's SQLite database at schema version 1 and, when the file is first made, creates
 * three tables: sleep log entries, simplified status records and saved device settings.
 */
package app.ui.listeners;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        // A null factory gives the default cursors; the version 1 is compared with the stored
        // version to decide whether onUpgrade runs.
        super(context, "syroRelDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dates, times, statuses and upload markers are all kept as text; IF NOT EXISTS lets
        // onUpgrade call onCreate again without failing on tables that already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS sleeplog(id INTEGER PRIMARY KEY,sleeplog_date TEXT NOT NULL,sleeplog_startime TEXT NOT NULL,sleeplog_endtime TEXT NOT NULL,sleeplog_status TEXT NOT NULL,sleeplog_upload TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS status_simplify(id INTEGER PRIMARY KEY,simplify_date TEXT NOT NULL,simplify_time TEXT NOT NULL,simplify_status TEXT NOT NULL,simplify_upload TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS device(id INTEGER PRIMARY KEY,dev_nickname TEXT,dev_uid TEXT,dev_name TEXT,dev_pwd TEXT,view_acc TEXT,view_pwd TEXT,event_notification INTEGER,camera_channel INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS users");
        onCreate(db);
    }
}
