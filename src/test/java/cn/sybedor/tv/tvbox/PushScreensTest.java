/*
 * Checks what pushes from the cloud do on the home screen. setUp creates an account, logs it in,
 * opens home and waits until the account's push folder can be listed, the sign that the TV has
 * registered; uploads before that point would not be tested as pushes. Two uploaded photos must
 * open PushInfoActivity with a count of 2 unless the push prompt is turned off, and deleting the
 * account's sessions must end on the logged-out home with an expiry message. tearDown undoes the
 * shared push.timeout property and the PhotoSettings push flag so later tests start clean.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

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
import cn.sybedor.utils.PhotoSettings;

/**
 * What the push brings to the home screen: the new-photo prompt and the forced logout when the
 * session expires.
 */
@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public Cloud cloud = new Cloud();
    private final Screens screens = new Screens();
    private File files;

    @Before
    public void setUp() throws Exception {
        // Cleared again in tearDown, so it only affects the tests of this class.
        System.setProperty("push.timeout", "1");
        // files is the account's folder; photos written under it count as uploads.
        files = cloud.account(ANN, "password=secret\nname=Ann\n");
        Host.bindKscService();
        Host.login(ANN, "secret");
        screens.home();
        // The TV polls for pushes once it has registered with the cloud.
        screens.until(() -> new File(CloudFolder.account(ANN), "push").list() != null);
    }

    @After
    public void tearDown() {
        System.clearProperty("push.timeout");
        // PhotoSettings is reached through getInstance, so a test that turns pushes off would
        // otherwise leave them off for later tests.
        PhotoSettings.getInstance().setPushEnabled(true);
    }

    private void uploadTwoPhotos() throws Exception {
        // Two photos give the prompt a count of 2 to check.
        Host.photo(new File(files, "Camera/a.jpg"), 40, 30);
        Host.photo(new File(files, "Camera/b.jpg"), 40, 30);
    }

    @Test
    public void twoNewPhotosBringUpThePromptWithTheirCount() throws Exception {
        uploadTwoPhotos();
        screens.until(() -> screens.top() instanceof PushInfoActivity);
        assertEquals(2, screens.top().getIntent().getIntExtra("count", 0));
        assertTrue(screens.texts().contains("2 new photos"));
    }

    @Test
    public void withThePromptOffNothingOpens() throws Exception {
        PhotoSettings.getInstance().setPushEnabled(false);
        // Snapshot of the first push file before uploading; the wait below ends when its content
        // changes, which shows the push was handled even though no screen opens.
        String told = CloudFolder.read(new File(CloudFolder.account(ANN), "push").listFiles()[0]);
        uploadTwoPhotos();
        screens.until(() -> !told.equals(CloudFolder.read(new File(CloudFolder.account(ANN), "push").listFiles()[0])));
        // Runs remaining queued work so a late PushInfoActivity would be on top before the
        // assertion.
        screens.idle();
        assertTrue(screens.top() instanceof SectionActivity);
    }

    @Test
    public void anExpiredSessionEndsOnHomeLoggedOut() throws Exception {
        // Removing every session file of the account is how the test makes its session expire.
        for (File session : new File(CloudFolder.account(ANN), "sessions").listFiles()) {
            session.delete();
        }
        screens.until(() -> screens.texts().containsAll(Arrays.asList("Sample album",
                "Your session has expired, please log in again")));
        assertTrue(screens.top() instanceof SectionActivity);
    }
}
