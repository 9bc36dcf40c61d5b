/*
 * Builds a BaseItem from a local media cursor row, with kind 0 and the row's bucket_id.
 */
package cn.sybedor.tv.tvbox.media;

import android.database.Cursor;

public class LocalItem extends BaseItem {
    public String bucketId;

    public static LocalItem fromCursor(final Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        final LocalItem localItem = new LocalItem();
        localItem.path = cursor.getString(cursor.getColumnIndex("_data"));

        // The key is the decimal text of the hash of "Local|" plus the path, so the same path
        // always gives the same key.
        localItem.key = "" + ("Local|" + localItem.path).hashCode();

        final int columnIndex = cursor.getColumnIndex("date_added");
        localItem.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
        localItem.kind = 0;
        // date_added is optional; without that column, dateAdded keeps its default of 0.
        if (columnIndex >= 0) {
            localItem.dateAdded = cursor.getLong(columnIndex);
        }
        return localItem;
    }
}
