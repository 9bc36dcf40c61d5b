/*
 * Checks that the logger writes warnings, but not info lines, to its log file under the app's root
 * folder. It also checks that a report goes out as one JSON datagram to the host and port named by
 * system properties, without leaving its socket open.
 */
package cn.sybedor.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.sybedor.Idle;
import cn.sybedor.android.utils.FileOps;

/**
 * The log file, and reports over UDP to the collector.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    private static String read(File file) throws Exception {
        // An empty string for a file that is not written yet keeps the wait below polling instead
        // of failing.
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void warningsGoToTheLogFileAndReportsToTheCollector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field instance = FileLogger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a static of the app process, kept from earlier tests
        Logger.setListener(FileLogger.getInstance(app));

        Logger.info("Test", "an info line");
        Logger.warn("Test", "a warning line");
        File log = new File(FileOps.getRootDir(app, true), "log/.log");
        Idle.until(() -> read(log).contains("a warning line"));
        assertFalse(read(log).contains("an info line"));

        // Port 0 lets the system choose a free port on the loopback address; the properties point
        // the reports at it.
        try (DatagramSocket collector = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // receive throws after 10 s instead of hanging when nothing arrives.
            collector.setSoTimeout(10000);
            System.setProperty("report.host", "127.0.0.1");
            System.setProperty("report.port", String.valueOf(collector.getLocalPort()));
            Logger.report(new ReportData("appError"));
            // A 2048-byte buffer; a longer datagram would be cut short and fail to parse as JSON.
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            collector.receive(packet);
            assertEquals("appError", new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8"))
                    .getString("infoType"));

            // each report's socket is closed once it is sent
            int open = new File("/proc/self/fd").list().length;
            for (int i = 0; i < 20; i++) {
                Logger.report(new ReportData("appError"));
            }
            // Waiting until all 20 datagrams arrive makes sure every send has run before the
            // descriptors are counted again.
            for (int i = 0; i < 20; i++) {
                collector.receive(packet);
            }
            // A slack of 10 allows for other descriptors opened meanwhile; 20 sockets left open
            // would exceed it.
            assertTrue(new File("/proc/self/fd").list().length < open + 10);
        } finally {
            // Cleared so later tests do not send to a closed port.
            System.clearProperty("report.host");
            System.clearProperty("report.port");
        }
    }
}
