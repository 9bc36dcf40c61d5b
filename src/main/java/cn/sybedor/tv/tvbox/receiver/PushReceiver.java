/*
 * Reacts to a push broadcast by syncing the account's own files. When the sync returns image
 * changes, it opens PushInfoActivity with how many there are. onReceive drops the push when push
 * is disabled, when the cursor type is 2, when is_self is true, or when the account differs from
 * the current one. Otherwise it waits for the service manager to bind through SyncCallback, which
 * calls syncByType. syncByType hands the sync to the file service with a callback that either
 * retries from the same old cursor or passes the changed entries to showSyncResult. Every callback
 * created by one receiver shares the retry budget kept on that receiver.
 */
package cn.sybedor.tv.tvbox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sybedor.android.sdk.exception.ErrorUtils;
import cn.sybedor.android.sdk.model.FileSyncInfo;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IFileOperService;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.tv.tvbox.PushInfoActivity;
import cn.sybedor.tv.tvbox.TVBoxApplication;
import cn.sybedor.utils.PhotoSettings;

import java.util.ArrayList;
import java.util.List;

public class PushReceiver extends BroadcastReceiver {
	
	// Syncs this push may still retry after a retryable error.
	int retriesLeft = 3;
	
	/**
	 * Drops entries that are not files. Like the other two filters, it passes null through and
	 * returns null instead of an empty list, so the filters can be chained in any order.
	 */
	private List removeDirectories(String account, Context context, List sync) {
		if (sync != null) {
			int size = sync.size();
			List removeList = new ArrayList();
			for (int i = 0; i < size; ++i) {
				SybedorFile file = (SybedorFile) sync.get(i);
				if (!file.isFile())
					removeList.add(file);
			}
			// The removals are collected and applied after the loop, so the index range set from
			// size stays valid while iterating.
			sync.removeAll(removeList);
		}
		
		if (sync != null && sync.size() == 0)
			sync = null;
		
		return sync;
	}
	
	/**
	 * Runs the filters in turn and changes the given list in place. It opens PushInfoActivity only
	 * if at least one entry survives, passing the account and the surviving count. For example, a
	 * live a.jpg, b.png and a deleted c.jpeg leave only a.jpg, so count is 1.
	 */
	final void showSyncResult(String account, Context context, List sync, boolean is_self) {
		if (is_self) {
			sync = removeDirectories(account, context, sync);
		}
		sync = removeNonImages(account, context, sync);
		sync = removeDeletedOrDirectories(account, context, sync);
		if (sync != null && !sync.isEmpty()) {
			int size = sync.size();
			Intent intent = new Intent(context, PushInfoActivity.class);
			// NEW_TASK is required to start an activity from a receiver's context. SINGLE_TOP
			// reuses a PushInfoActivity already on top instead of stacking another.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("account", account);
			intent.putExtra("count", size);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Keeps only names ending in .jpg or .jpeg, compared after lower-casing. So IMG.JPEG stays,
	 * while photo.png or a null or empty name is removed.
	 */
	private List removeNonImages(String account, Context context, List sync) {
		if (sync != null) {
			int size = sync.size();
			List removeList = new ArrayList();
			for (int i = 0; i < size; ++i) {
				SybedorFile file = (SybedorFile) sync.get(i);
				String name = file.name;
				if (TextUtils.isEmpty(name)) {
					removeList.add(file);
				} else {
					name = name.toLowerCase();
					if (!name.endsWith(".jpg") && !name.endsWith(".jpeg"))
						removeList.add(file);
				}
			}
			sync.removeAll(removeList);
		}
		
		if (sync != null && sync.size() == 0)
			sync = null;
		
		return sync;
	}
	
	private List removeDeletedOrDirectories(String account, Context context, List sync) {
		if (sync != null) {
			int size = sync.size();
			List removeList = new ArrayList();
			for (int i = 0; i < size; ++i) {
				SybedorFile file = (SybedorFile) sync.get(i);
				// A deleted entry is removed whatever its type; a live directory is removed too.
				if (file.is_deleted)
					removeList.add(file);
				else if (file.isDirectory())
					removeList.add(file);
			}
			sync.removeAll(removeList);
		}
		
		if (sync != null && sync.size() == 0)
			sync = null;
		
		return sync;
	}

	/**
	 * A cursor type other than 1 or 2 starts nothing. Any exception from getting the service or
	 * starting the sync is printed and swallowed, so that push ends with no result and no retry.
	 */
	public void syncByType(final String account, final int cursorType,
			final String oldCursor, final ServiceManager service,
			final boolean is_self, final Context context) {
		try {
			IFileOperService operService = service.getService(IFileOperService.class);
			// cursor type 2 syncs shared files, 1 syncs the account's own files
			if (cursorType == 2) {
				operService.syncShare(account, oldCursor, new ShareSyncCallback(this, account, cursorType, oldCursor, service, is_self, context));
			} else if (cursorType == 1) {
				operService.syncFile(account, oldCursor, new FileSyncCallback(this, account, cursorType, oldCursor, service, is_self, context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean enabled = PhotoSettings.getInstance().isPushEnabled();
		if (!enabled)
			return;
		
		// A missing cursor type counts as 1, the account's own files.
		final int cursorType = intent.getIntExtra("IPushService.CURSOR_TYPE", 1);
		// pushes for shared files are ignored
		if (cursorType == 2)
			return;
		
		final String oldCursor = intent.getStringExtra("oldCursor");
		final boolean is_self = intent.getBooleanExtra("is_self", false);
		// Only pushes with is_self false, for the current account, lead to a sync.
		// TextUtils.equals also treats two null accounts as equal.
		if (!is_self) {
			final String account = intent.getStringExtra("account");
			if (TextUtils.equals(account, TVBoxApplication.getCurrentAccount())) {
				ServiceManager service = TVBoxApplication.getInstance().getServiceManager(false);
				// The sync waits until the service is bound; SyncCallback then calls syncByType
				// with the bound manager.
				service.addServiceBoundListener(new SyncCallback(this, account, cursorType, oldCursor, is_self, context));
			}
		}
	}

	/**
	 * Callback for syncShare. When an error is retryable, it runs the same sync again from the same
	 * old cursor. Other errors are dropped silently. A push retries at most three times.
	 */
	static class ShareSyncCallback extends ICallback.Stub {
		final ServiceManager service;
		final String account;
		final int cursorType;
		final String oldCursor;
	
		final boolean is_self;
		final Context context;
	
		/**
		 * Keeps every argument of the syncByType call, so a retry can repeat it exactly.
		 */
		ShareSyncCallback(PushReceiver receiver, String account, int cursorType, String oldCursor, ServiceManager service, boolean is_self, Context context)	{
			this.receiver = receiver;
			this.account = account;
			this.cursorType = cursorType;
			this.oldCursor = oldCursor;
			this.service = service;
			this.is_self = is_self;
			this.context = context;
		}

		@Override
		public void done(Result result) {
			if (result.getError() != null) {
				Throwable throwable = result.getError();
				// Because of the post-decrement, the test sees 3, 2, 1 and then 0. The counter
				// only drops when shouldRetry is true, because && stops at the first false.
				if (ErrorUtils.shouldRetry(throwable) && receiver.retriesLeft-- > 0) {
					receiver.syncByType(account, cursorType, oldCursor, service, is_self, context);
				}
			} else {
				FileSyncInfo sync_info = result.getData();
				List sync = sync_info.getSyncInfo();
				// A null or empty change list ends the push without showing anything.
				if (sync != null && !sync.isEmpty()) {
					receiver.showSyncResult(account, context, sync, is_self);
				}
			}
		}
	
		final PushReceiver receiver;
	}

	/**
	 * Callback for syncFile. When an error is retryable, it runs the same sync again from the same old
	 * cursor. Other errors are dropped silently. A push retries at most three times.
	 */
	static class FileSyncCallback extends ICallback.Stub {
		final ServiceManager service;
		final String account;
		final int cursorType;
		final String oldCursor;
	
		final boolean is_self;
		final Context context;
	
		/**
		 * Stores the same arguments as ShareSyncCallback, so a retry reruns syncFile unchanged.
		 */
		FileSyncCallback(PushReceiver receiver, String account, int cursorType, String oldCursor, ServiceManager service, boolean is_self, Context context)	{
			this.receiver = receiver;
			this.account = account;
			this.cursorType = cursorType;
			this.oldCursor = oldCursor;
			this.service = service;
			this.is_self = is_self;
			this.context = context;
		}

		@Override
		public void done(Result result) {
			if (result.getError() != null) {
				Throwable throwable = result.getError();
				// Same budget check as ShareSyncCallback; both kinds of callback draw from the one
				// counter on the receiver.
				if (ErrorUtils.shouldRetry(throwable) && receiver.retriesLeft-- > 0) {
					receiver.syncByType(account, cursorType, oldCursor, service, is_self, context);
				}
			} else {
				FileSyncInfo sync_info = result.getData();
				List sync = sync_info.getSyncInfo();
				if (sync != null && !sync.isEmpty()) {
					receiver.showSyncResult(account, context, sync, is_self);
				}
			}
		}
	
		final PushReceiver receiver;
	}
}
