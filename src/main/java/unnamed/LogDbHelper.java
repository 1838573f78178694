/*
 * Keeps one table, log, with a guid, an upload time and a type per row. insertLog adds a row on
 * each call, and queryDatas reads every row, with the latest uploadTime first. Neither method uses
 * its context parameter.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The uploaded logs, kept in a SQLite database; newest first. */
public class LogDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "log";

    public LogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique column, so inserting the same guid twice stores two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (guid TEXT, uploadTime INTEGER, type INTEGER)");
    }

    /**
     * Upgrading does nothing, so raising the version leaves the table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<LogRecord> queryDatas(Context context) {
        List<LogRecord> records = new ArrayList<>();
        // try-with-resources closes the cursor. The database itself stays open under the helper.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"guid", "uploadTime", "type"},
                null, null, null, null, "uploadTime DESC")) {
            while (cursor.moveToNext()) {
                // The column indexes follow the order of the projection above: guid, uploadTime,
                // type.
                records.add(new LogRecord(cursor.getString(0), cursor.getLong(1), cursor.getInt(2)));
            }
        }
        return records;
    }

    public void insertLog(Context context, String guid, long uploadTime, int type) {
        ContentValues values = new ContentValues();
        values.put("guid", guid);
        values.put("uploadTime", uploadTime);
        values.put("type", type);
        getWritableDatabase().insert(TABLE, null, values);
    }
}
