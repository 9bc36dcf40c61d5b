/*
 * Broadcast receiver tied to one activity; each intent it receives goes to that activity's
 * onExitBroadcast, which by default finishes the activity.
 */
package cn.sybedor.tv.tvbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityExitReceiver extends BroadcastReceiver {
	final TvBaseActivity activity;

	ActivityExitReceiver(TvBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onExitBroadcast(intent);
	}
}
