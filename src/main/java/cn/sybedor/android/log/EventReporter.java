/*
 * Gives screens one shared sender of reports: getInstance builds it once around the ReportManager
 * singleton, and report queues each report on that manager's thread.
 */
package cn.sybedor.android.log;

import android.content.Context;

/**
 * The screens' name for the report sender; ReportManager does the work.
 */
public class EventReporter {
    private static EventReporter instance;
    private final ReportManager manager;

    private EventReporter(ReportManager manager) {
        this.manager = manager;
    }

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(ReportManager.getInstance(context));
        }
        return instance;
    }

    public void report(AbsReport report) {
        manager.addReport(report);
    }
}
