/*
 * Drives the QR code login from the logged-out home. CENTER opens QrcodeLoginActivity, which
 * creates a key file in the qrcode folder under the cloud root. Writing the account into that key
 * plays the phone's approval and must end on the logged-in home with the account extra prefixed by
 * "[qrcode_login]". When qrcode.expires is set to "1", an unapproved key must instead end on home
 * with the expiry message; tearDown clears that property.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Screens;
import cn.sybedor.android.sdk.CloudFolder;

@RunWith(RobolectricTestRunner.class)
public class QrcodeLoginActivityTest {
    @Rule
    public Cloud cloud = new Cloud();
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        cloud.account("ann@example.com", "password=secret\nname=Ann\n");
        Host.bindKscService();
        screens.home();
    }

    private void openQrcodeLogin() throws Exception {
        // CENTER on the freshly opened home is expected to open the QR code login.
        screens.press("CENTER");
        screens.until(() -> screens.top() instanceof QrcodeLoginActivity);
    }

    @After
    public void tearDown() {
        System.clearProperty("qrcode.expires");
    }

    private static File key() {
        File[] keys = new File(CloudFolder.root(), "qrcode").listFiles();
        // Returns null both when the folder can't be listed (listFiles gives null) and when it is
        // empty, so the waits keep polling until a key exists.
        return keys == null || keys.length == 0 ? null : keys[0];
    }

    @Test
    public void aKeyThePhoneAuthorisesLogsIn() throws Exception {
        openQrcodeLogin();
        // The key only appears after the activity has started, so the write has to wait for it.
        screens.until(() -> key() != null);
        CloudFolder.write(key(), "ann@example.com");

        screens.until(() -> screens.top() instanceof SectionActivity
                && "isLogined".equals(screens.top().getIntent().getAction()));
        // The account extra must carry the "[qrcode_login]" prefix ahead of the address.
        assertEquals("[qrcode_login]ann@example.com", screens.top().getIntent().getStringExtra("account"));
        screens.until(() -> screens.texts().contains("Ann"));
    }

    @Test
    public void aKeyNobodyAuthorisesTimesOut() throws Exception {
        // Set before opening the screen so the new key is created with this expiry.
        System.setProperty("qrcode.expires", "1");
        openQrcodeLogin();
        screens.until(() -> screens.texts().contains("The QR code has expired, please try again")
                && screens.top() instanceof SectionActivity);
    }
}
