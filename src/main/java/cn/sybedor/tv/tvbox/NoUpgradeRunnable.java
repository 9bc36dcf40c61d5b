/*
 * Shows the no-upgrade toast on the activity held by the upgrade listener.
 */
package cn.sybedor.tv.tvbox;

class NoUpgradeRunnable implements Runnable {
	final UpgradeCheckListener listener;

	NoUpgradeRunnable(UpgradeCheckListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.showToast(listener.activity
				.getString(R.string.no_upgrade));
	}
}
