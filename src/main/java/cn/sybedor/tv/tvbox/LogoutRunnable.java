/*
 * Reports an account_logout event, then removes the account with the task's bundle for QR-login
 * account names, and goes straight to the logout-finished step for any other name.
 */
package cn.sybedor.tv.tvbox;

import cn.sybedor.utils.AccountNameUtils;

class LogoutRunnable implements Runnable {
	final LogoutTask task;

    LogoutRunnable(LogoutTask task) {
        this.task = task;
    }

	@Override
	public void run() {
		task.activity.reportEvent(task.accountName, "account_logout", "");
        if (AccountNameUtils.isQrLoginName(task.accountName)) {
            task.activity.removeAccount(task.bundle, task.accountName);
        } else {
            task.activity.onLogoutFinished();
        }
	}
}
