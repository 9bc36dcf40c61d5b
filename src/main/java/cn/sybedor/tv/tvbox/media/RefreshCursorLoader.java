/*
 * Wraps the base cursor loader so that only the first query runs with the URI as given; after
 * that, the URI gains a refresh parameter set from RefreshPolicy.NOT_DO.
 */
package cn.sybedor.tv.tvbox.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.sybedor.android.loader.BaseCursorLoader;
import cn.sybedor.android.provider.RefreshPolicy;
import cn.sybedor.android.utils.UriUtils;

public class RefreshCursorLoader extends BaseCursorLoader {
    /**
     * Starts true and is cleared after the first load, so the parameter is appended once and does
     * not pile up on the URI.
     */
    private boolean refreshPending = true;

    public RefreshCursorLoader(final Context context, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Object loadInBackground() {
        return this.loadCursor();
    }

    @Override
    public Cursor loadCursor() {
        // The query runs before the URI changes, so the first load uses the URI exactly as the
        // caller passed it.
        final Cursor cursor = super.loadCursor();
        // After the first load, later queries ask the provider not to refresh.
        if (this.refreshPending) {
            this.setUri(UriUtils.appendQueryParameter(this.getUri(), "refresh", RefreshPolicy.NOT_DO.toString()));
            this.refreshPending = false;
        }
        return cursor;
    }
}
