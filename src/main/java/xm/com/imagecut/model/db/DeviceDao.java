/*
 * Holds one writable connection, opened in the constructor, and passes caller-supplied SQL, table
 * names and where clauses straight to SQLiteDatabase.
 */
package xm.com.imagecut.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DeviceDao {
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    public DeviceDao(Context context) {
        dbHelper = new DBHelper(context);
        // On first use this triggers DBHelper.onCreate.
        db = dbHelper.getWritableDatabase();
    }

    public Cursor select(String sql, String[] args){
        // The caller must close the returned cursor.
        Cursor cursor = db.rawQuery(sql, args);
        return cursor;
    }

    public long insert(String tab, ContentValues contentValues){
        // Returns the new row id, or -1 on failure.
        long i = db.insert(tab,null, contentValues);
        return i;
    }

    public int delete(String tab, String args, String[] where_args){
        // A null where clause deletes every row.
        int i = db.delete(tab, args, where_args);
        return i;
    }

    public int modify(String tab, ContentValues cv, String args, String[] where_args){
        int i = db.update(tab, cv, args, where_args);
        return i;
    }
}
