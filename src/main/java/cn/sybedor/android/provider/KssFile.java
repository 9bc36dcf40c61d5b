package cn.sybedor.android.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * A row of the files table: a cloud entry with its path, sha1, size and create time.
 */
public class KssFile {
    private final ContentValues values = new ContentValues();

    public KssFile(Cursor cursor) {
        DatabaseUtils.cursorRowToContentValues(cursor, values);
    }

    public String getPath() {
        return values.getAsString("path");
    }

    public String getString(String key) {
        return values.getAsString(key);
    }

    public long getLong(String key) {
        Long value = values.getAsLong(key);
        return value == null ? 0 : value;
    }
}
