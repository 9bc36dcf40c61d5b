/*
 * Handles the result of an upgrade check for a section activity. Either outcome first dismisses
 * the progress dialog. No update shows a toast on the UI thread, and an available update starts
 * UpgradeActivity in a new task with the version info as an extra.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;

import cn.sybedor.android.sdk.model.VersionInfo;
import cn.sybedor.upgrade.UpdateListener;
import cn.sybedor.upgrade.UpgradeActivity;

class UpgradeCheckListener implements UpdateListener {
	final SectionActivity activity;

	UpgradeCheckListener(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoUpdate() {
		activity.dismissProgress();
		activity.runOnUiThread(new NoUpgradeRunnable(this));
	}

	@Override
	public void onUpdateAvailable(VersionInfo info) {
		activity.dismissProgress();
		Intent intent = new Intent(activity, UpgradeActivity.class);
		intent.putExtra("extra_version", info);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
