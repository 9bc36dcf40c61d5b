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
			store.trimIfNeeded();
			// Drops trim requests queued meanwhile, since one trimIfNeeded covers them.
			this.removeMessages(MSG_TRIM);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
