/*
 * Defers a push-triggered sync until the service manager reports it is bound. It then runs
 * syncByType on the receiver with the push's account, cursor type, old cursor and is_self flag.
 */
package cn.sybedor.tv.tvbox.receiver;

import android.content.Context;

import cn.sybedor.android.service.ServiceBoundListener;
import cn.sybedor.android.service.ServiceManager;

class SyncCallback implements ServiceBoundListener {
	final String account;
	final int cursorType;
	final String oldCursor;
	final boolean is_self;
	final Context context;

	SyncCallback(PushReceiver receiver, String account, int cursorType, String oldCursor,
			boolean is_self, Context context) {
		this.receiver = receiver;
		this.account = account;
		this.cursorType = cursorType;
		this.oldCursor = oldCursor;
		this.is_self = is_self;
		this.context = context;
	}

	@Override
	public void onServiceBound(ServiceManager service) {
		// The manager passed in here is the one the sync and any retries use.
		receiver.syncByType(account, cursorType, oldCursor,
				service, is_self, context);
	}
	
	final PushReceiver receiver;
}
