/*
 * Shows a toast on the section activity when external storage changes: a media checking broadcast
 * announces storage added, and a media eject broadcast announces storage removed.
 */
package cn.sybedor.tv.tvbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class MediaStateReceiver extends BroadcastReceiver {
	final SectionActivity activity;

	MediaStateReceiver(SectionActivity act) {
		this.activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("USBReceiver", "BroadcastReceiver:" + intent.getAction());
		String action = intent.getAction();
		// TextUtils.equals accepts a null action, which then matches neither branch, so no toast
		// is shown.
		if (TextUtils.equals(action, Intent.ACTION_MEDIA_CHECKING)) {
			activity.showToast(activity
					.getString(R.string.external_storage_add));
		} else if (TextUtils.equals(action, Intent.ACTION_MEDIA_EJECT)) {
			activity.showToast(activity
					.getString(R.string.external_storage_remove));
		}
	}
}
