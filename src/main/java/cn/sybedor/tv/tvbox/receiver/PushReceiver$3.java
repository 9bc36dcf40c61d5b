package cn.sybedor.tv.tvbox.receiver;

import android.content.Context;

import cn.sybedor.android.sdk.exception.ErrorUtils;
import cn.sybedor.android.sdk.model.FileSyncInfo;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

import java.util.List;

/**
 * Callback for syncFile. When an error is retryable, it runs the same sync again from the same old
 * cursor. Other errors are dropped silently. A push retries at most three times.
 */
class PushReceiver$3 extends ICallback.Stub {
	final ServiceManager val$service;
	final String val$account;
	final int val$cursorType;
	final String val$oldCursor;
	
	final boolean val$is_self;
	final Context val$context;
	
	PushReceiver$3(PushReceiver receiver, String s, int i, String s1, ServiceManager service, boolean flag, Context context)	{
		this.receiver = receiver;
		this.val$account = s;
		this.val$cursorType = i;
		this.val$oldCursor = s1;
		this.val$service = service;
		this.val$is_self = flag;
		this.val$context = context;
	}

	@Override
	public void done(Result result) {
		if (result.getError() != null) {
			Throwable throwable = result.getError();
			if (ErrorUtils.shouldRetry(throwable) && receiver.retriesLeft-- > 0) {
				receiver.syncByType(val$account, val$cursorType, val$oldCursor, val$service, val$is_self, val$context);
			}
		} else {
			FileSyncInfo sync_info = (FileSyncInfo) result.getData();
			List sync = sync_info.getSyncInfo();
			// A null or empty sync list shows nothing.
			if (sync != null && !sync.isEmpty()) {
				receiver.showSyncResult(val$account, val$context, sync, val$is_self);
			}
		}
	}
	
	final PushReceiver receiver;
}
