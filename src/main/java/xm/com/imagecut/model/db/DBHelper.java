/*
 * Opens the SQLite file devices.db at schema version 1 and, the first time it is created, builds a
 * single device table whose offset and size fields are stored as text, alongside a uri, a url and
 * an integer color.
 */
package xm.com.imagecut.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "devices.db";
    private static final int DBVERSION = 1;
    private static final String sql = "create table device(_id integer primary key autoincrement," +
            "name varchar(20),portOffsetX varchar(20),portOffsetY varchar(20),portSizeX varchar(20)," +
            "portSizeY varchar(20),uri varchar(255),url varchar(255),color int)";

    public DBHelper( Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not yet exist.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
