/*
 * Loads a cursor from a content Uri on the loader's background thread and keeps the latest one. It
 * closes every cursor it replaces, and any cursor that arrives after a reset or a cancel.
 * loadInBackground runs loadCursor, which can cancel its own query once the timeout passes.
 * deliverResult swaps the cached cursor, and onStartLoading hands the cached cursor out again and
 * reloads when the content changed. Each cursor gets the loader's observer, so a change
 * notification on it makes a started loader load again. setUri and setTimeout take effect on the
 * next load.
 */
package cn.sybedor.android.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.OperationCanceledException;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a cursor from a content Uri in the background and reloads it when the data changes. A
 * query that outlasts the timeout is cancelled and gives a null cursor.
 */
public class BaseCursorLoader extends AsyncTaskLoader<Object> {
    /**
     * Registered on every loaded cursor; a change it sees makes the loader load again.
     */
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    /**
     * Milliseconds before a running query is cancelled; zero or less never cancels.
     */
    private long timeout;
    /**
     * The last delivered cursor. The loader owns it: it is closed when replaced or on reset.
     */
    private Cursor cursor;

    public BaseCursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public Object loadInBackground() {
        return loadCursor();
    }

    /**
     * The Uri's cursor, or null when the loader has no Uri or the query timed out.
     */
    public Cursor loadCursor() {
        if (uri == null) {
            return null;
        }
        final CancellationSignal signal = new CancellationSignal();
        Runnable cancel = new Runnable() {
            @Override
            public void run() {
                signal.cancel();
            }
        };
        // The cancel runs on the main looper after timeout ms, so 5000 cancels a query still
        // running 5 s later. The finally step removes it, so a query that already finished is
        // never cancelled late.
        Handler timer = new Handler(Looper.getMainLooper());
        if (timeout > 0) {
            timer.postDelayed(cancel, timeout);
        }
        try {
            Cursor c = getContext().getContentResolver().query(uri, projection, selection, selectionArgs,
                    sortOrder, signal);
            if (c != null) {
                // Counting makes the query fill its first window here on the background thread,
                // not on first use by the receiver.
                c.getCount();
                c.registerContentObserver(observer);
            }
            return c;
        } catch (OperationCanceledException e) {
            return null;
        } finally {
            timer.removeCallbacks(cancel);
        }
    }

    @Override
    public void deliverResult(Object data) {
        Cursor c = (Cursor) data;
        if (isReset()) {
            if (c != null) {
                c.close();
            }
            return;
        }
        // The old cursor is closed only after the new one has been delivered, so a receiver never
        // holds a closed cursor. Delivering the same cursor again leaves it open.
        Cursor old = cursor;
        cursor = c;
        if (isStarted()) {
            super.deliverResult(c);
        }
        if (old != null && old != c && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    public void onCanceled(Object data) {
        // A cancelled load still produced a cursor that no one will receive, so it is closed here.
        if (data != null && !((Cursor) data).isClosed()) {
            ((Cursor) data).close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // Reloads when no cursor is cached yet, or when the observer saw a change while the loader
        // was stopped.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getLoaderId() {
        return getId();
    }
}
