/*
 * Wraps one row of the local_files table and reads and writes its columns by name through KssRow's
 * getString, setString and setLong. reload and delete find the row by its _id through
 * KssProvider's local_files URI, so both need a row that already has an _id.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.KssRow;

/**
 * A row of the local_files table: this device's copy (path) of an account's cloud file (remote),
 * with the sha1, size and time that the copy had when it was recorded.
 */
class LocalFile extends KssRow {

    LocalFile(Cursor cursor) {
        super("local_files", cursor);
    }

    String getPath() {
        return getString("path");
    }

    String getRemote() {
        return getString("remote");
    }

    void setPath(String path) {
        setString("path", path);
    }

    void setRemote(String remote) {
        setString("remote", remote);
    }

    void setSha1(String sha1) {
        setString("sha1", sha1);
    }

    void setSize(long size) {
        setLong("size", size);
    }

    void setModTime(long time) {
        setLong("mod_time", time);
    }

    /**
     * Reads the stored row again; with dropChanges, changes not yet committed are dropped.
     */
    void reload(ContentResolver resolver, boolean dropChanges) {
        // Queries by _id. If no row matches, for example because it was deleted, the cursor is
        // empty and the values held stay as they were.
        Cursor cursor = resolver.query(KssProvider.getUri("local_files"), null, "_id=?",
                new String[] {getString("_id")}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Cleared first so that no column of the old values lingers beside the fresh row.
                values.clear();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (dropChanges) {
            // Without dropChanges, changes made before the reload stay pending.
            changes.clear();
        }
    }

    void delete(ContentResolver resolver) {
        // Deletes by _id only; this object keeps its values afterwards.
        resolver.delete(KssProvider.getUri("local_files"), "_id=?", new String[] {getString("_id")});
    }
}
