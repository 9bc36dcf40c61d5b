/*
 * Passing the handler to ContentObserver's constructor makes Android post onChange to that handler
 * instead of calling it on the notifying thread; selfChange is ignored.
 */
package cn.sybedor.android.service.impl;

import android.database.ContentObserver;

/**
 * Tells a CursorHandler that its cursor's data changed, on the handler's looper; the handler
 * reloads then only when it requeries on change.
 */
class CursorObserver extends ContentObserver {
    private final CursorHandler handler;

    CursorObserver(CursorHandler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (handler.requeryOnChange) {
            handler.scheduleRefresh();
        }
    }
}
