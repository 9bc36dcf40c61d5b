/*
 * Handles an uncaught exception by logging it under the thread's name, sending an appError report
 * whose detail is the stack trace, and then having the application broadcast exit.
 */
package cn.sybedor.tv.tvbox;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.log.ReportData;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	final TVBoxApplication application;

	CrashHandler(TVBoxApplication application) {
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Logger.errorWithThrowable("UncaughtException-" + thread.getName(),
				throwable.getMessage(), throwable);
		ReportData data = new ReportData("appError");
		data.put("detail", Logger.getStackTrace(throwable));
		Logger.report(data);
		application.sendExitBroadcast();
	}
}
