/*
 * Walks the settings section of the home screen. The HD photo test opens SettingActivity, flips
 * its first row with RIGHT and checks three things: the event report received on a local socket,
 * the stored PhotoSettings value, and that the row text is the same after leaving and reopening.
 * The update tests write version.properties into the cloud root and run the update check:
 * versionCode 2 must open UpgradeActivity, download the file from a local HttpServer and send
 * exactly one install intent out of the app, while versionCode 1 only shows "This is the latest
 * version". The about test checks that screen and its title.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Screens;
import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.upgrade.UpgradeActivity;
import cn.sybedor.utils.PhotoSettings;

/**
 * The settings section from the home screen: settings, update check and about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    @Rule
    public Cloud cloud = new Cloud();
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        Host.bindKscService();
        screens.home();
    }

    private String hdRowText() {
        // Row 0 of the settings list is the HD photo row; this reads its status text.
        LinearLayout rows = (LinearLayout) screens.top().findViewById(R.id.layout_settings_infos);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.setting_item_status_text)).getText().toString();
    }

    /**
     * The value of the next event report called name that reaches the collector.
     */
    private static String event(ServerSocket collector, String name) throws Exception {
        // Accepts connections one after another and reads each as lines of JSON; reports with
        // other names are skipped, and a connection that ends without a match leads to the next
        // accept. The caller's 10 second socket timeout makes accept throw if no matching report
        // comes, so the test fails instead of hanging.
        while (true) {
            try (Socket socket = collector.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                // Each line must be a whole JSON object; a line that isn't makes JSONObject throw
                // and ends the test.
                for (String line; (line = in.readLine()) != null; ) {
                    JSONObject report = new JSONObject(line);
                    if (name.equals(report.getString("name"))) {
                        return report.getJSONObject("params").getString("extra");
                    }
                }
            }
        }
    }

    @Test
    public void hdPhotosToggleIsKeptAndReported() throws Exception {
        // Reads the starting value so the test works whichever way the setting begins.
        boolean hd = PhotoSettings.getInstance().isPhotoHeightQuality();
        // DOWN reaches the settings section and CENTER opens its first entry.
        screens.keys("DOWN", "CENTER");
        screens.until(() -> screens.top() instanceof SettingActivity);
        // Port 0 lets the system pick a free port; the properties point reports at it and are
        // cleared in finally even when the assertion fails.
        try (ServerSocket collector = new ServerSocket(0)) {
            collector.setSoTimeout(10000);
            System.setProperty("report.host", "127.0.0.1");
            System.setProperty("report.port", String.valueOf(collector.getLocalPort()));
            screens.press("RIGHT");
            // The report carries the new state in lower case, for example "off" when HD started
            // on.
            assertEquals(hd ? "off" : "on", event(collector, "photo_height_quality"));
        } finally {
            System.clearProperty("report.host");
            System.clearProperty("report.port");
        }
        assertEquals(!hd, PhotoSettings.getInstance().isPhotoHeightQuality());
        // The row shows the new state with a capital letter.
        assertEquals(hd ? "Off" : "On", hdRowText());

        // BACK leaves settings and CENTER reopens them, so the row text must come from the stored
        // value, not from the old screen.
        screens.keys("BACK", "CENTER");
        screens.until(() -> screens.top() instanceof SettingActivity);
        assertEquals(hd ? "Off" : "On", hdRowText());
    }

    private void checkUpdate(String versionCode, String url) throws Exception {
        // Written as properties text with versionCode, description and url; DOWN, RIGHT, CENTER
        // then runs the update check.
        CloudFolder.write(new File(CloudFolder.root(), "version.properties"),
                "versionCode=" + versionCode + "\ndescription=Faster slideshows\nurl=" + url + "\n");
        screens.keys("DOWN", "RIGHT", "CENTER");
    }

    @Test
    public void aNewerVersionIsDownloadedAndOpensTheInstallerOnce() throws Exception {
        // 20000 bytes from a Random with fixed seed 7, so the content repeats from run to run; it
        // is compared byte for byte with the downloaded file.
        byte[] apk = new byte[20000];
        new Random(7).nextBytes(apk);
        // Bound to loopback on a free port; backlog 0 leaves the queue size to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Content length is the array length, so the client can tell when the download is
            // complete.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            checkUpdate("2", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            screens.until(() -> screens.top() instanceof UpgradeActivity
                    && screens.texts().contains("Faster slideshows"));
            screens.press("CENTER");
            // foreign holds intents sent outside the app; after the first arrives, idle gives a
            // second one time to show up before the count is checked.
            screens.until(() -> !screens.foreign.isEmpty());
            screens.idle();
        } finally {
            // Stopped with no delay in finally so the server never outlives the test.
            server.stop(0);
        }
        assertEquals(1, screens.foreign.size());
        Intent installer = screens.foreign.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI path is the downloaded file on disk.
        assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void theSameVersionIsTheLatest() throws Exception {
        // With the same versionCode the check must stay on the home screen and report the latest
        // version.
        checkUpdate("1", "http://127.0.0.1:1/app.apk");
        screens.until(() -> screens.texts().contains("This is the latest version"));
        assertTrue(screens.top() instanceof SectionActivity);
    }

    @Test
    public void aboutShowsItsTitle() throws Exception {
        // Two RIGHT presses move past "Check update" to the about entry.
        screens.keys("DOWN", "RIGHT", "RIGHT", "CENTER");
        screens.until(() -> screens.top() instanceof AboutActivity && screens.texts().contains("About"));
    }
}
