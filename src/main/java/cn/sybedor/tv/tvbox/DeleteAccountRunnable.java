/*
 * Logs the deletion under the task activity's tag and then runs that activity's logout-finished
 * step.
 */
package cn.sybedor.tv.tvbox;

import android.util.Log;

class DeleteAccountRunnable implements Runnable {
	final DeleteAccountTask task;

	DeleteAccountRunnable(DeleteAccountTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Log.i(task.activity.tag, "DeleteAccount");
		task.activity.onLogoutFinished();
	}
}
