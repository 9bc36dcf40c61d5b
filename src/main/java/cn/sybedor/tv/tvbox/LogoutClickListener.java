/*
 * Dialog button listener that starts a logout: it bundles the activity's account name with
 * isPushLogout false and runs service action 1007 once the service is ready.
 */
package cn.sybedor.tv.tvbox;

import android.content.DialogInterface;
import android.os.Bundle;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final SectionActivity activity;

	LogoutClickListener(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle args = new Bundle();
        args.putString("account", activity.accountName);
        args.putBoolean("isPushLogout", false);
		activity.runServiceAction(1007, args);
	}
}
