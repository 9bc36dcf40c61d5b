/*
 * Binder callback for removing an account. For any answer it marks the activity's result as OK and
 * passes itself to DeleteAccountRunnable on the UI thread.
 */
package cn.sybedor.tv.tvbox;

import android.app.Activity;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

/**
 * The account service's answer to removing an account; DeleteAccountRunnable carries on on the
 * UI thread.
 */
class DeleteAccountTask extends ICallback.Stub {
	final SectionActivity activity;

	DeleteAccountTask(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void done(Result result) {
		// result is not inspected, so the activity's result is RESULT_OK for every answer.
		activity.setResult(Activity.RESULT_OK);
		activity.runOnUiThread(new DeleteAccountRunnable(this));
	}
}
