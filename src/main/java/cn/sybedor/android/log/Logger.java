/*
 * Static logging facade. Every level method goes through printLog, which writes to Android's log
 * and then forwards the same call to the LogSink set with setListener, if there is one. Reports
 * skip Android's log and go only to the sink. printLog never consults isLoggable, so every call
 * reaches both outputs.
 */
package cn.sybedor.android.log;

import android.util.Log;

/**
 * 封装 Logger 的操作
 */
public final class Logger {

    /**
     * Volatile so a sink set on one thread is seen by logging threads. Callers copy it to a local
     * so a concurrent setListener cannot make it null between the check and the use.
     */
    private static volatile LogSink listener = null;

	/**
	 * Android's log gets the message plus the stack trace, with a null message printed as empty.
	 * The sink gets the raw msg and throwable and formats them itself. The return value is
	 * Log.println's result.
	 */
	private static int printLog(int level, String tag, String msg, Throwable tr) {
		String record = (msg == null) ? "" : msg;
		if (tr != null) {
			record += "\n" + Log.getStackTraceString(tr);
		}
		int ret = Log.println(level, tag, record);
		LogSink sink = listener;
		if (sink != null) {
			sink.write(level, tag, msg, tr);
		}
		return ret;
	}

    static public boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * 增加对 Log 的引用。
     * 允许将 标准输出的 Log 记录转向其他的设备
     */
    static public void setListener(LogSink logListener) {
        listener = logListener;
    }

    static public LogSink getListener() {
        return listener;
    }

    public static String getStackTrace(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    static public int println(int priority, String tag, String msg) {
        return printLog(priority, tag, msg, null);
    }

    static public int verbose(String tag, String msg) {
        return printLog(Log.VERBOSE, tag, msg, null);
    }

    static public int debug(String tag, String msg) {
        return printLog(Log.DEBUG, tag, msg, null);
    }

    static public int info(String tag, String msg) {
        return printLog(Log.INFO, tag, msg, null);
    }

    static public int infoWithThrowable(String tag, String msg, Throwable tr) {
        return printLog(Log.INFO, tag, msg, tr);
    }

    static public int warn(String tag, String msg) {
        return printLog(Log.WARN, tag, msg, null);
    }

    static public int warnWithThrowable(String tag, Throwable tr) {
        return printLog(Log.WARN, tag, null, tr);
    }

    static public int warnWithError(String tag, String msg, Throwable tr) {
        return printLog(Log.WARN, tag, msg, tr);
    }

    static public int error(String tag, String msg) {
        return printLog(Log.ERROR, tag, msg, null);
    }

    static public int errorWithThrowable(String tag, String msg, Throwable tr) {
        return printLog(Log.ERROR, tag, msg, tr);
    }

    /**
     * The report is dropped when no sink is set.
     */
    static public void report(ReportData report) {
        LogSink sink = listener;
        if (sink != null) {
            sink.writeReport(report);
        }
    }
}
