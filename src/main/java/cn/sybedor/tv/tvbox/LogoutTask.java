/*
 * Binder callback for logout. It keeps the activity, account name and bundle, and posts
 * LogoutRunnable with this task to the UI thread once the service answers.
 */
package cn.sybedor.tv.tvbox;

import android.os.Bundle;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

/**
 * The account service's answer to a logout; LogoutRunnable carries on on the UI thread.
 */
class LogoutTask extends ICallback.Stub {
	final SectionActivity activity;
	final String accountName;
	final Bundle bundle;

	LogoutTask(SectionActivity activity, String accountName, Bundle bundle) {
		this.activity = activity;
		this.accountName = accountName;
		this.bundle = bundle;
	}

	@Override
	public void done(Result result) {
		// The Result is not inspected or passed on, so LogoutRunnable gets only this task's fields
		// for every answer.
		activity.runOnUiThread(new LogoutRunnable(this));
	}
}
