/*
 * Wraps one file_diffs row through KssRow. get looks up the row for an account's path. When none
 * is stored, it returns an unsaved row whose account and path sit in the pending changes, so the
 * first commitChange inserts it.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * A row of the file_diffs table: a file or folder in a backup folder, its size and time when last
 * scanned, and its backup state (2000 pending, 2001 uploading, 2002 failed, 2003 done) with the
 * transfer (trans_id) that took it.
 */
public class FileDiff extends KssRow {

    public FileDiff(Cursor cursor) {
        super("file_diffs", cursor);
    }

    private FileDiff(String account, String path) {
        super("file_diffs");
        changes.put("account", account);
        changes.put("path", path);
    }

    public static Uri getContentUri() {
        return KssProvider.getUri("file_diffs");
    }

    /**
     * The stored row of account's path, or a new one.
     */
    public static FileDiff get(ContentResolver resolver, String account, String path) {
        Cursor cursor = resolver.query(getContentUri(), null, "account=? AND path=?", new String[] {account, path},
                null);
        try {
            // The row is copied out of the cursor before the finally closes it. When several rows
            // match, only the first is used.
            return cursor != null && cursor.moveToFirst() ? new FileDiff(cursor) : new FileDiff(account, path);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getAccount() {
        return getString("account");
    }

    public String getPath() {
        return getString("path");
    }
}
