/*
 * Loads a cursor through the base loader and turns each row into a KssItem. The items go into a
 * list that is cleared and refilled on every load and exposed through getItems. onLoadInBackground
 * calls queryItems, which fetches the cursor and then fills the list.
 */
package cn.sybedor.tv.tvbox.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.sybedor.android.loader.BaseCursorLoader;
import cn.sybedor.android.provider.KssFile;

import java.util.ArrayList;
import java.util.List;

public class KssCursorLoader extends BaseCursorLoader
{
    private List items;
    
    public KssCursorLoader(final Context context, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.items = new ArrayList();
    }
    
    private void loadItems(final Cursor cursor) {
        this.items.clear();
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        do {
            // Inserting at the cursor position is the same as appending, because positions run 0,
            // 1, 2 in order and the list was just cleared.
            this.items.add(cursor.getPosition(), new KssItem(new KssFile(cursor)));
        } while (cursor.moveToNext());
    }
    
    @Override
    protected Object onLoadInBackground() {
        return this.queryItems();
    }
    
    public List getItems() {
        return this.items;
    }
    
    protected Cursor queryItems() {
        final Cursor cursor = (Cursor)super.onLoadInBackground();
        this.loadItems(cursor);
        return cursor;
    }
}
