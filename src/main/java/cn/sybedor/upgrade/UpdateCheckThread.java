/*
 * Runs one update check off the caller's thread by handing the stored channel and listener to
 * UpdateChecker.checkUpgrade, so the listener callbacks arrive on this background thread.
 */
package cn.sybedor.upgrade;

class UpdateCheckThread extends Thread {
	final UpdateChecker checker;
	final String channel;
	final UpdateListener listener;

	UpdateCheckThread(UpdateChecker checker, String channel, UpdateListener listener) {
		super();
		this.checker = checker;
		this.channel = channel;
		this.listener = listener;
	}
	
    @Override
    public void run() {
        checker.checkUpgrade(channel, listener);
    }
}
