/*
 * Stores and removes package-name rows in the "tswipepro" table of the SQLite database that
 * DbOpenHelper creates. Each public method opens a fresh helper and writable database, runs one
 * insert or delete, and then closes the helper, so no connection stays open between calls.
 * Exceptions from any step are caught and passed to ErrorLogger with a short operation tag rather
 * than thrown to the caller.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvitix.tswipepro.Cls.ErrorLogger;

public class DbManager {

    /**
     * Writable handle set by openDb and used only between openDb and closeDb within one public
     * call.
     */
    private SQLiteDatabase database;
    private DbOpenHelper dbHelper;

    private void closeDb(Context context) {
        try {
            dbHelper.close();
        } catch (Exception exception) {
            ErrorLogger errorLogger = new ErrorLogger();
            errorLogger.logError(context, "DbMngr", "close", exception.getMessage());
        }
    }

    /**
     * Replaces both fields with a new helper and database on every call, and logs any failure here
     * instead of rethrowing it.
     */
    private void openDb(Context context) {
        try {
            dbHelper = new DbOpenHelper(context);
            database = dbHelper.getWritableDatabase();
        } catch(Exception exception) {
            ErrorLogger errorLogger = new ErrorLogger();
            errorLogger.logError(context, "DbMngr", "open", exception.getMessage());
        }
    }

    public void addPackage(Context context, String packageName) {
        try {
            openDb(context);

            ContentValues contentValues = new ContentValues();
            contentValues.put("packagename", packageName);
            // The null column hack is fine because a value is always put. The id column is filled
            // by autoincrement, and nothing stops the same package name from being stored more
            // than once.
            database.insert("tswipepro",null,contentValues);

            closeDb(context);
        } catch(Exception exception) {
            ErrorLogger errorLogger = new ErrorLogger();
            errorLogger.logError(context, "DbMngr", "add_row", exception.getMessage());
        }
    }

    public void deleteAll(Context context) {
        try {
            openDb(context);
            // A null where clause removes every row in the table.
            database.delete("tswipepro", null, null);
            closeDb(context);
        } catch (Exception exception) {
            ErrorLogger errorLogger = new ErrorLogger();
            errorLogger.logError(context, "DbMngr", "delete_all", exception.getMessage());
        }
    }

    public void deletePackage(Context context, String packageName) {
        try {
            openDb(context);
            // Bound argument instead of string concatenation; null still matches the text "null"
            database.delete("tswipepro", "packagename = ?", new String[]{String.valueOf(packageName)});
            closeDb(context);
        } catch(Exception exception) {
            ErrorLogger errorLogger = new ErrorLogger();
            errorLogger.logError(context, "DbMngr", "delete_row", exception.getMessage());
        }
    }
}
