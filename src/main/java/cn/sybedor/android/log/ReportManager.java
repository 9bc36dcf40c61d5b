/*
 * Sends reports to a collector from one background thread, so sends and the store file are never
 * used at the same time. addReport posts each report to that thread, and send picks the transports
 * from the report's flags. When a TCP send fails or is not asked for, send can instead append the
 * line to a store file. sendTcp puts the stored lines ahead of each TCP send and deletes the store
 * once written; sendStored flushes the store on its own.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends reports to the report collector, as each report's flags ask: a UDP datagram, a line over
 * TCP, or a line stored in a file that goes out with the next TCP send. The collector is
 * info.analysis.example:8080, or the host and port that the system properties report.host and
 * report.port name.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static ReportManager instance;

    private final Context context;
    private final Handler handler;
    private final File store;

    private ReportManager(Context context) {
        // Keeping the application context means a screen's context is not held for the life of the
        // singleton.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One looper thread runs every send in the order posted.
        HandlerThread thread = new HandlerThread("report");
        thread.start();
        handler = new Handler(thread.getLooper());
        store = new File(this.context.getFilesDir(), "reports");
    }

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    /**
     * Read on every send, so a property changed later applies to the next report.
     */
    static String host() {
        return System.getProperty("report.host", "info.analysis.example");
    }

    static int port() {
        return Integer.getInteger("report.port", 8080);
    }

    public void addReport(final AbsReport report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(report);
            }
        });
    }

    private void send(AbsReport report) {
        try {
            if (report.isUdpDirectSend()) {
                // The datagram carries the report's true-flag form. An IOException here ends the
                // whole send, so the report is then neither sent over TCP nor stored.
                byte[] data = report.getSendStr(context, true).getBytes("UTF-8");
                DatagramSocket socket = new DatagramSocket();
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host()), port()));
                socket.close();
            }
            String line = report.getSendStr(context, false) + "\n";
            if (report.isTcpDirectSend()) {
                try {
                    sendTcp(line);
                    // A report that went out over TCP is not also stored.
                    return;
                } catch (IOException e) {
                    Logger.warnWithError(TAG, "send failed", e);
                }
            }
            // Reached when TCP is not asked for or has failed; each stored report adds one line.
            if (report.isNeedStore()) {
                try (OutputStream out = new FileOutputStream(store, true)) {
                    out.write(line.getBytes("UTF-8"));
                }
            }
        } catch (IOException e) {
            Logger.warnWithError(TAG, "report failed", e);
        }
    }

    /**
     * Sends the stored reports, if there are any.
     */
    public void sendStored() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing or empty store sends nothing, since File.length is 0 for a missing
                // file.
                if (store.length() > 0) {
                    try {
                        sendTcp("");
                    } catch (IOException e) {
                        Logger.warnWithError(TAG, "send failed", e);
                    }
                }
            }
        });
    }

    /**
     * Sends the stored reports, then line, in one connection; the store is emptied once sent.
     */
    private void sendTcp(String line) throws IOException {
        // The whole store is read into memory and written ahead of the new line.
        byte[] stored = new byte[(int) store.length()];
        if (stored.length > 0) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(store))) {
                in.readFully(stored);
            }
        }
        try (Socket socket = new Socket()) {
            // The connect waits at most 10 s. A failure throws before the delete below, so the
            // stored lines are kept for the next send.
            socket.connect(new InetSocketAddress(host(), port()), 10000);
            OutputStream out = socket.getOutputStream();
            out.write(stored);
            out.write(line.getBytes("UTF-8"));
            out.flush();
        }
        // Reached only after the bytes were written and the socket closed.
        store.delete();
    }
}
