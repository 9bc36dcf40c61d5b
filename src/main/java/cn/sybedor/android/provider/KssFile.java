/*
 * Copies a files row into its own values once, and the getters read from that copy, turning a
 * missing number into 0. The static helpers work on paths alone and need no row.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Pair;

/**
 * A row of the files table: a cloud entry with its path, sha1, size and create time.
 */
public class KssFile {
    private final ContentValues values = new ContentValues();

    public KssFile(Cursor cursor) {
        DatabaseUtils.cursorRowToContentValues(cursor, values);
    }

    /**
     * The path to ask the cloud for the entry at path by. The cloud names its entries by the same
     * paths that the files table keeps, so it is path itself.
     */
    public static String makeRequestPath(Context context, String path) {
        return path;
    }

    public static String makeRequestPath(ContentResolver resolver, String path) {
        return path;
    }

    public String getPath() {
        return values.getAsString("path");
    }

    public String getString(String key) {
        return values.getAsString(key);
    }

    public long getLong(String key) {
        Long value = values.getAsLong(key);
        // A null or missing value reads as 0.
        return value == null ? 0 : value;
    }

    public int getInt(String key) {
        // Narrows the long, so a value past the int range wraps.
        return (int) getLong(key);
    }

    /**
     * The previews of the folder at path, from its preview column: one "sha1:name" line per
     * photo. Each pair is the photo's path and its sha1.
     */
    public static Pair<String, String>[] parserPreviews(String path, String previews) {
        String[] lines = previews.split("\n");
        @SuppressWarnings("unchecked")
        Pair<String, String>[] pairs = new Pair[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // Text after the first colon is the photo's name, joined to path with exactly one
            // slash. For example, path /a and line abc:x.jpg give the pair (/a/x.jpg, abc).
            int colon = lines[i].indexOf(':');
            pairs[i] = new Pair<String, String>((path.endsWith("/") ? path : path + "/") + lines[i].substring(colon + 1),
                    lines[i].substring(0, colon));
        }
        return pairs;
    }
}
