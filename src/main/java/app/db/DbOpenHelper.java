/*
 * Creates the "tswipepro_db" database at version 1 with one table of autoincrement ids and package
 * names. onUpgrade is empty, so raising the version number leaves any existing table unchanged.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context) {
        super(context, "tswipepro_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("create table tswipepro("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "packagename TEXT);");
        } catch(Exception e) {}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {}
}
