/*
 * Singleton LogSink that keeps log lines in a file and sends reports over UDP. write and
 * writeReport only post messages to a low-priority daemon HandlerThread, where LogHandler calls
 * writeRecord, sendReport and uploadLog, so the file, writer and channel fields are used from that
 * one thread. Only WARN and above, plus records tagged LogCtrl, reach the file. Once the file
 * grows past maxFileSize it is trimmed to about its newest half. uploadLog renames the file to a
 * tag-and-time name, uploads it and deletes it, or renames it back on failure.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.utils.AppUtils;
import cn.sybedor.android.utils.FileOps;
import cn.sybedor.android.utils.HttpUploader;
import cn.sybedor.android.utils.NetworkUtils;
import cn.sybedor.android.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class FileLogger implements LogSink {
    /**
     * Size in bytes past which openWriter trims the file; trimming keeps about half of this
     * amount.
     */
    private static final int MAX_LOG_SIZE = 1024 * 1024;
    private static volatile FileLogger instance = null;

    /**
     * Formats both upload file names and LogRecord timestamps; SimpleDateFormat is not
     * thread-safe, and its callers in writeRecord and uploadLog both run on the log thread.
     */
    static final SimpleDateFormat fileNameFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HHmmss");

    private final Context context;
    private final Handler handler;

    /**
     * Created lazily by createLogFile and null until the first record is written.
     */
    private File logFile;
    private Writer logWriter;
    private FileChannel logChannel;
    private String tag;
    private long maxFileSize;

    /**
     * Tags whose records are kept even below WARN.
     */
    private final HashSet tagFilter;

    /**
     * Double-checked locking on the volatile field; only the first context passed is kept, and
     * later ones are ignored.
     */
    public static FileLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (FileLogger.class) {
                if (instance == null) {
                    instance = new FileLogger(context);
                }
            }
        }
        return instance;
    }

    private FileLogger(Context context) {
        this.context = context;

        tagFilter = new HashSet();
        // The reports that sendReport writes at INFO under this tag are kept.
        tagFilter.add("LogCtrl");
        maxFileSize = MAX_LOG_SIZE;
        tag = "";

        // The lowest priority keeps logging behind app work, and the daemon flag stops this thread
        // from keeping the JVM alive.
        HandlerThread recordThread = new HandlerThread("log_thread",
                Process.THREAD_PRIORITY_LOWEST);
        recordThread.setDaemon(true);
        recordThread.start();
        handler = new LogHandler(this, recordThread.getLooper());

        int version = SystemUtils.getVersionCode(context);
        String initMsg = String.format("Start record log on %s version %d.",
                context.getPackageName(), version);
        // The handler is already assigned here; write posts to it, so any earlier call would fail.
        write(Log.WARN, "LogCtrl", initMsg, null);
    }

    /**
     * Runs on the log thread for MSG_UPLOAD_LOG. A missing or empty file reports success with an
     * empty name. The writer is closed before the rename so no open stream still points at the
     * file. The file is trimmed first, so when it is large only about maxFileSize/2 characters are
     * sent.
     */
    void uploadLog(LogUploadCallback callback) throws IOException {
        if (context == null) {
            callback.onResult(false, "");
            return;
        }
        if (logFile == null || !logFile.exists() || logFile.length() <= 0) {
            callback.onResult(true, "");
            return;
        }
        closeWriter();

        trimLogFile();

        String logName = tag + "_"
                + fileNameFormat.format(new Date(System.currentTimeMillis()))
                + ".log";

        // After the move the log path no longer exists, so the next writeRecord recreates an empty
        // .log through openWriter.
        File sendFile = new File(logFile.getParent(), logName);
        logFile.renameTo(sendFile);

        try {
            HttpUploader.upload(
                    "http://loginfo.example:8080/klive/checkup.do?type=android",
                    "Filedata", sendFile);
            callback.onResult(true, sendFile.getName());
            sendFile.delete();
        } catch (Exception e) {
            callback.onResult(false, sendFile.getName());
            // Moving the file back keeps its content for the next upload attempt.
            sendFile.renameTo(logFile);
        }

    }

    /**
     * Callable from any thread; it only queues a LogRecord, whose timestamp is taken now rather
     * than when the record is written.
     */
    @Override
    public void write(int priority, String tag, String msg,
            Throwable tr) {
        LogRecord record = new LogRecord(priority, tag, msg, tr);
        Message message = handler.obtainMessage(
                LogHandler.MSG_WRITE_LOG, record);
        message.sendToTarget();
    }

    @Override
    public void writeReport(ReportData report) {
        Message message = handler.obtainMessage(
                LogHandler.MSG_WRITE_REPORT, report);
        message.sendToTarget();
    }

    /**
     * A start message is logged only when the tag changes; the tag also prefixes upload file names
     * and is sent as the account of reports.
     */
    @Override
    public void setTag(String tag) {
        String oldTag = this.tag;
        this.tag = tag;
        if (!TextUtils.equals(oldTag, tag)) {
            int version = SystemUtils.getVersionCode(context);
            String initMsg = String.format(
                    "Start logger for %s on %s version %d.", tag,
                    context.getPackageName(), version);
            write(Log.WARN, "LogCtrl", initMsg, null);
        }
    }

    void writeRecord(LogRecord record) throws IOException {
        if (context == null) {
            return;
        }
        // Records below WARN are dropped unless their tag is in tagFilter. For example, an INFO
        // record tagged LogCtrl is kept, while a DEBUG record with another tag is not.
        if (!(record.level >= Log.WARN || tagFilter.contains(record.tag))) {
            return;
        }
        // Without mounted external storage the record is silently dropped.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            openWriter();
            // Blocks until it holds an exclusive lock on the whole file, so other processes that
            // also lock the file cannot interleave lines.
            FileLock lock = logChannel.lock();
            try {
                if (logWriter != null) {
                    logWriter.write(String.valueOf(record));
                    logWriter.append("\r\n");
                    logWriter.flush();
                }
            } finally {
                lock.release();
            }
        }
    }

    /**
     * Maps Android log levels to single letters for LogRecord lines; VERBOSE and unknown levels
     * give V.
     */
    static char levelToChar(int level) {
        char ch;
        switch (level) {
            case Log.DEBUG:
                ch = 'D';
                break;
            case Log.INFO:
                ch = 'I';
                break;
            case Log.WARN:
                ch = 'W';
                break;
            case Log.ERROR:
                ch = 'E';
                break;
            case Log.VERBOSE:
            default:
                ch = 'V';
                break;
        }
        return ch;
    }

    /**
     * When a network is available, the built report goes out as one UDP datagram to
     * ReportManager's host and port. It is then logged at INFO under LogCtrl, which tagFilter
     * keeps. Without a network the logged line is empty, and transSpeed reports are never written
     * to the file.
     */
    void sendReport(ReportData report) throws IOException {
        if (context == null) {
            return;
        }
        String reportString = "";
        if (NetworkUtils.isNetworkAvailable(context)) {
            reportString = report.build(context, tag);
            // The socket is closed in finally even when name resolution or sending throws. The
            // exception then reaches LogHandler, which logs it, so the file record is skipped.
            DatagramSocket reportSocket = new DatagramSocket();
            try {
                InetAddress addr = InetAddress.getByName(ReportManager.host());
                byte[] data = reportString.getBytes("UTF-8");
                DatagramPacket packet = new DatagramPacket(data, data.length,
                        addr, ReportManager.port());
                reportSocket.send(packet);
            } finally {
                reportSocket.close();
            }
        }

        if (!TextUtils.equals(report.infoType, "transSpeed")) {
            writeRecord(new LogRecord(Log.INFO, "LogCtrl",
                    reportString, null));
        }
    }

    /**
     * Recreates the file if it is missing, or trims it once it passes maxFileSize. In both cases
     * the writer is closed first, so the reopened stream appends to the current file.
     */
    private void openWriter() throws IOException {
        if (logFile == null || !logFile.exists()) {
            closeWriter();
            createLogFile();
        } else if (logFile.length() > maxFileSize) {
            closeWriter();
            trimLogFile();
        }
        if (logWriter == null) {
            FileOutputStream logStream = new FileOutputStream(logFile, true);
            logChannel = logStream.getChannel();
            logWriter = new OutputStreamWriter(logStream);
        }

    }

    /**
     * Keeps about the newest maxFileSize/2 characters. For a 1,100,000-byte file, keepLength is
     * 1,100,000 - 524,288 = 575,712. That many chars are skipped in a copy, the partial line after
     * them is dropped, and the rest is written back over the log. Files at or below half the limit
     * are left unchanged.
     */
    private void trimLogFile() throws IOException {
        long keepLength = logFile.length() - maxFileSize / 2;
        if (keepLength <= 0) {
            return;
        }

        BufferedReader reader = null;
        BufferedWriter writer = null;
        String copyName = AppUtils.copyFile(logFile.getAbsolutePath(),
                logFile.getParent());
        File copy = new File(copyName);
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(copy)));
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile, false)));
            reader.skip(keepLength);
            reader.readLine(); // Meet the end of line. skip it
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.write("\r\n");
            }
            writer.close();
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    // do nothing
                }
            }
            if (copy.exists() && logFile.delete()) {
                // restore the original log from the copy
                copy.renameTo(logFile);
            }
            throw e;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        // The copy is deleted only after a successful rewrite; on failure it has already been
        // renamed back to the log.
        copy.delete();

    }

    /**
     * Closing the writer also closes the underlying stream and its channel, so logChannel only
     * needs to be cleared.
     */
    private void closeWriter() throws IOException {
        if (logWriter != null) {
            logWriter.close();
            logWriter = null;
            logChannel = null;
        }
    }

    /**
     * Puts the file in a log folder under FileOps.getRootDir, chosen by whether external storage
     * is mounted; the file name is just .log.
     */
    private void createLogFile() throws IOException {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        File root = FileOps.getRootDir(context, mounted);
        File logPath = new File(root, "log");
        logPath.mkdirs();
        logFile = new File(logPath, ".log");
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
    }

    /**
     * Closes the writer when the object is collected; errors are logged, not rethrown.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            closeWriter();
        } catch (Exception ex) {
            Log.e("LogCtrl", "LogCtrl finalize meet exception", ex);
        } finally {
            super.finalize();
        }
    }

}
