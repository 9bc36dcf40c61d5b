/*
 * Adapts the service manager's readiness callback to an activity: it keeps a request code and
 * argument bundle and, once the service is available, passes the manager, code and bundle to
 * onServiceReady.
 */
package cn.sybedor.tv.tvbox;

import android.os.Bundle;

import cn.sybedor.android.service.ServiceCallback;
import cn.sybedor.android.service.ServiceManager;

class AccountCallback implements ServiceCallback {
	final int requestCode;
	final TvBaseActivity activity;
	final Bundle args;

	AccountCallback(TvBaseActivity activity, int requestCode, Bundle args) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.args = args;
	}

	@Override
	public void onServiceAvailable(ServiceManager holder) {
		activity.onServiceReady(holder, requestCode, args);
	}
}
