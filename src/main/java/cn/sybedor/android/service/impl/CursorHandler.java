/*
 * Abstract base that reloads a cursor on its own looper and passes each row to a subclass through
 * onRow. The constructor registers a CursorObserver on the cursor. scheduleRefresh keeps at most
 * one pending message 1000, and handling that message requeries the cursor and walks every row.
 */
package cn.sybedor.android.service.impl;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CursorHandler extends Handler {
    
    protected Cursor cursor;
    boolean requeryOnChange;
    private long delayMillis;
    private CursorObserver observer;
    
    public CursorHandler(Looper looper, Cursor c, boolean onChange,
            long delay) {
        super(looper);
        // The cursor is dereferenced at once to register the observer, so null is rejected up
        // front.
        if (c == null)
            throw new IllegalArgumentException(
                    "Cursor should't be null");
        cursor = c;
        requeryOnChange = onChange;
        delayMillis = delay;
        observer = new CursorObserver(this);
        cursor.registerContentObserver(observer);
    }
    
    protected void requeryAndLoad() {
        // On an empty result moveToFirst fails and isAfterLast is already true, so onRow is never
        // called.
        cursor.requery();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            onRow(cursor);
            cursor.moveToNext();
        }
    }
    
    protected abstract void onRow(Cursor cursor);
    
    // Message 1000 triggers a reload after the configured delay.
    public void scheduleRefresh() {
        // Dropping the pending message first makes repeated calls collapse into one reload. With a
        // 500 ms delay, three calls within 200 ms give one reload, 500 ms after the last call.
        removeMessages(1000);
        sendMessageDelayed(obtainMessage(1000), delayMillis);
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1000:
            requeryAndLoad();
            break;
        }
    }
}
