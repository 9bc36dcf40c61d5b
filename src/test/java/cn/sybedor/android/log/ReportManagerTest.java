/*
 * Runs a TCP collector on the loopback address and checks how reports stored through ReportManager
 * are sent. They go out along with the next report given to EventReporter, and also when the
 * report service is bound.
 */
package cn.sybedor.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Host;
import cn.sybedor.utils.EventReport;
import cn.sybedor.utils.PageReport;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    /**
     * Reads one connection to its end, one JSON object per line, and returns each line's type in
     * order; accept waits no longer than the socket timeout.
     */
    private static List<String> accept(ServerSocket server) throws Exception {
        List<String> lines = new ArrayList<String>();
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                lines.add(new JSONObject(line).getString("type"));
            }
        }
        return lines;
    }

    @Test
    public void storedReportsGoOutWithTheNextDirectOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServerSocket collector = new ServerSocket(0)) {
            collector.setSoTimeout(10000);
            System.setProperty("report.host", "127.0.0.1");
            System.setProperty("report.port", String.valueOf(collector.getLocalPort()));

            // A page report is sent directly, then an event report is stored for later.
            EventReporter.getInstance(context).report(new PageReport("a@example.com", "Section", "show"));
            ReportManager.getInstance(context).addReport(new EventReport(context, "a@example.com", "about"));

            // Both arrive on one connection: the direct page first, then the stored event.
            assertEquals("[page, event]", accept(collector).toString());
            EventReporter.getInstance(context).report(new EventReport(context, "a@example.com", "about"));
            // A second direct report goes out alone, so the stored report was sent once and not
            // kept.
            assertEquals("[event]", accept(collector).toString());
        } finally {
            // Cleared so later tests do not report to this closed socket.
            System.clearProperty("report.host");
            System.clearProperty("report.port");
        }
    }

    @Test
    public void theReportComponentSendsTheStoredReportsWhenItStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServerSocket collector = new ServerSocket(0)) {
            collector.setSoTimeout(10000);
            System.setProperty("report.host", "127.0.0.1");
            System.setProperty("report.port", String.valueOf(collector.getLocalPort()));

            ReportManager.getInstance(context).addReport(new PageReport("a@example.com", "Section", "hide"));
            // Binding the service is what sends the stored report; no direct report is made here.
            Host.bindKscService();
            List<String> sent = accept(collector);
            // Only the last line is checked, since reports stored elsewhere in the process may
            // come before it.
            assertEquals("page", sent.get(sent.size() - 1));
        } finally {
            System.clearProperty("report.host");
            System.clearProperty("report.port");
        }
    }
}
