package cn.sybedor.tv.tvbox.receiver;

import android.content.Context;

import cn.sybedor.android.service.ServiceBoundListener;
import cn.sybedor.android.service.ServiceManager;

/**
 * Defers syncByType until the service manager reports it is bound, so the file operation service
 * can be fetched from it. The push values are passed on unchanged.
 */
class SyncCallback implements ServiceBoundListener {
	final String val$account;
	final int val$cursorType;
	final String val$cursor;
	final boolean val$is_self;
	final Context val$context;

	SyncCallback(PushReceiver pushreceiver, String s, int i, String s1,
			boolean flag, Context context) {
		this.receiver = pushreceiver;
		this.val$account = s;
		this.val$cursorType = i;
		this.val$cursor = s1;
		this.val$is_self = flag;
		this.val$context = context;
	}

	@Override
	public void onServiceBound(ServiceManager service) {
		receiver.syncByType(val$account, val$cursorType, val$cursor,
				service, val$is_self, val$context);
	}
	
	final PushReceiver receiver;
}
