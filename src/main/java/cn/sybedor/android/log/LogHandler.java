/*
 * Handler on the log thread that dispatches queued messages to FileLogger to write records, send
 * reports or upload the log file. msg.obj carries the LogRecord, ReportData or LogUploadCallback
 * that matches each code.
 */
package cn.sybedor.android.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class LogHandler extends Handler {
    public static final int MSG_WRITE_LOG = 1000;
    public static final int MSG_WRITE_REPORT = 1001;
    public static final int MSG_UPLOAD_LOG = 1002;

    final FileLogger owner;

    public LogHandler(FileLogger owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_WRITE_LOG:
                    owner.writeRecord((LogRecord) msg.obj);
                    break;
                case MSG_WRITE_REPORT:
                    owner.sendReport((ReportData) msg.obj);
                    break;
                case MSG_UPLOAD_LOG:
                    owner.uploadLog((LogUploadCallback) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Log.w("LogCtrl", "Meet Exception: ", e);
        }
    }

}
