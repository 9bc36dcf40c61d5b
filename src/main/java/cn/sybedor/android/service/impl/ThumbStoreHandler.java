package cn.sybedor.android.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ThumbStoreHandler extends Handler {
	final ThumbStore store;
	static final int MSG_TRIM = 1;

	public ThumbStoreHandler(ThumbStore store, Looper looper) {
		super(looper);
		this.store = store;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TRIM:
			// Drops trim requests already queued, since this trimIfNeeded covers them; one
			// queued while it runs still gets its own.
			this.removeMessages(MSG_TRIM);
			store.trimIfNeeded();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
