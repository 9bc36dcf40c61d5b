/*
 * Keeps a row's stored values apart from its pending changes. Getters read a pending change first,
 * setters touch only the changes, and commitChange writes the changes through the provider and
 * then folds them into values.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * A row of one of the provider's tables. Changes are kept until commitChange writes them; a row
 * not stored yet is inserted.
 */
public abstract class KssRow {
    private final String table;
    protected final ContentValues values = new ContentValues();
    /**
     * Columns set since the last commit; this is what commitChange sends.
     */
    protected final ContentValues changes = new ContentValues();

    protected KssRow(String table) {
        this.table = table;
    }

    protected KssRow(String table, Cursor cursor) {
        this(table);
        DatabaseUtils.cursorRowToContentValues(cursor, values);
    }

    public String getString(String key) {
        // A pending change, even a null one, hides the stored value.
        return changes.containsKey(key) ? changes.getAsString(key) : values.getAsString(key);
    }

    public long getLong(String key) {
        Long value = changes.containsKey(key) ? changes.getAsLong(key) : values.getAsLong(key);
        return value == null ? 0 : value;
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public void setString(String key, String value) {
        changes.put(key, value);
    }

    public void setLong(String key, long value) {
        changes.put(key, value);
    }

    public void setInt(String key, int value) {
        changes.put(key, value);
    }

    public void commitChange(ContentResolver resolver) {
        Long id = values.getAsLong("_id");
        // No _id means the row was never stored, so the changes are inserted, even when there are
        // none. The new id is kept, so later commits update instead.
        if (id == null) {
            Uri row = resolver.insert(KssProvider.getUri(table), changes);
            values.put("_id", ContentUris.parseId(row));
        } else if (changes.size() > 0) {
            resolver.update(KssProvider.getUri(table), changes, "_id=?", new String[] {String.valueOf(id)});
        }
        // After the write, values holds what was stored, so a later commit sends only the changes
        // made after it.
        values.putAll(changes);
        changes.clear();
    }
}
