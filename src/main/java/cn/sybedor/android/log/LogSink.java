/*
 * Destination for Logger output: plain log records, reports, and a tag that labels them.
 */
package cn.sybedor.android.log;

public interface LogSink {

    public void write(int priority, String tag, String msg, Throwable tr);

    public void writeReport(ReportData report);

    public void setTag(String tag);
}
