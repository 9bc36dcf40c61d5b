/*
 * Runs the schedule service's task once, arms the next alarm only on success, then clears the
 * service's thread reference under its lock.
 */
package cn.sybedor.android.service.impl;

class ScheduleThread extends Thread {

	final KscScheduleService service;

	ScheduleThread(KscScheduleService service) {
		super();

		this.service = service;
	}

	@Override
	public void run() {
		try {
			boolean success = service.executeTask();
			if (success) {
				service.setNextAlarm();
			}
		} finally {
			synchronized (service) {
				service.mScheduleThread = null;
			}
		}
	}
}
