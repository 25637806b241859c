/*
 * Wraps one AppDatabaseHelper per instance; a caller queries through openHelper and closes it, as
 * MainActivity.startCamera does.
 */
package app.ui.listeners;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database as the camera screen opens it: openHelper is AppDatabaseHelper. */
public class DatabaseHelper {
    public SQLiteOpenHelper openHelper;

    public DatabaseHelper(Context context) {
        openHelper = new AppDatabaseHelper(context);
    }
}
