/*
 * Loads a cursor through the base loader and turns every row into a BaseItem, choosing the
 * converter by loader id: 2501 reads a KssFile and 2500 reads a local media row. loadInBackground
 * calls loadCursor, which creates the list on first use and then refills it from the cursor.
 */
package cn.sybedor.tv.tvbox.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.sybedor.android.loader.BaseCursorLoader;
import cn.sybedor.android.provider.KssFile;

import java.util.ArrayList;

public class MixedCursorLoader extends BaseCursorLoader
{
    /**
     * Created in loadCursor, so a call to loadItems needs an earlier load.
     */
    ArrayList items;
    
    public MixedCursorLoader(final Context context, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
    
    public void loadItems(final Cursor cursor) {
        this.items.clear();
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        do {
            BaseItem item = null;
            // For any other loader id, item stays null and a null entry is still added, so list
            // positions stay aligned with cursor rows.
            switch (this.getLoaderId()) {
                case 2501: {
                    item = KssFileItem.fromKssFile(new KssFile(cursor));
                    break;
                }
                case 2500: {
                    item = LocalItem.fromCursor(cursor);
                    break;
                }
            }
            this.items.add(item);
        } while (cursor.moveToNext());
    }
    
    @Override
    public Object loadInBackground() {
        return this.loadCursor();
    }
    
    @Override
    public Cursor loadCursor() {
        final Cursor cursor = super.loadCursor();
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.loadItems(cursor);
        return cursor;
    }
    
    public ArrayList getItems() {
        return this.items;
    }
}
