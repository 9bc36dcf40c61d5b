/*
 * Immutable log entry stamped at creation. toString formats it as one tab-separated line of
 * timestamp, level letter, tag and message, with any stack trace on the lines after it.
 */
package cn.sybedor.android.log;

import android.util.Log;

import java.util.Date;

class LogRecord {
    public final long timestamp;
    public final int level;
    public final String tag;
    public final String message;
    public final Throwable throwable;

    public LogRecord(int level, String tag, String message, Throwable throwable) {
        this.timestamp = System.currentTimeMillis();
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(FileLogger.fileNameFormat.format(new Date(timestamp)))
                .append("\t");
        buffer.append(FileLogger.levelToChar(level)).append("\t");
        buffer.append(tag).append("\t");
        // A null message adds nothing, not even its tab; each field that is present ends with a
        // tab.
        if (message != null) {
            buffer.append(message).append("\t");
        }
        if (throwable != null) {
            buffer.append("\r\n").append(Log.getStackTraceString(throwable));
        }
        return buffer.toString();
    }
}
