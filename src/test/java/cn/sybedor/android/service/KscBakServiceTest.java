/*
 * Backs up a camera folder of two photos for a logged-in account. It checks the copies in the
 * cloud, the rows the file provider keeps for them, a photo added later, and that disabling backup
 * leaves a new photo alone. setUp inserts the folder and waits until both photos are copied, so
 * every test starts from a finished first backup.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Idle;
import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.IBackupService;
import cn.sybedor.android.service.impl.backup.BakConfigManager;
import cn.sybedor.tv.tvbox.TVBoxApplication;

/**
 * A folder of the device kept backed up to the cloud, as a caller asks IBackupService.
 */
@RunWith(RobolectricTestRunner.class)
public class KscBakServiceTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public Cloud cloud = new Cloud();
    @Rule
    public TemporaryFolder device = new TemporaryFolder();
    private IBackupService backup;
    private File camera;
    private File remote;

    @Before
    public void setUp() throws Exception {
        // Each test's app is a new process, without the backup settings of an earlier one.
        ReflectionHelpers.setStaticField(BakConfigManager.class, "instance", null);
        // The folder where the cloud is expected to hold the account's backed-up photos.
        remote = new File(cloud.account(ANN, "password=secret\n"), "[Pictures]/[MobilePhoto]");
        Host.bindKscService();
        Host.login(ANN, "secret");
        backup = TVBoxApplication.getInstance().getServiceManager(false).getService(IBackupService.class);
        camera = device.newFolder("DCIM", "Camera");
        Host.photo(new File(camera, "a.png"), 40, 30);
        Host.photo(new File(camera, "b.png"), 50, 30);
        BakInfo info = new BakInfo();
        info.localPath = camera.getPath();
        info.enabled = true;
        info.photo = true;
        // Backup is turned on for the account before the folder is added.
        backup.setEnabled(ANN, true);
        backup.insert(ANN, info);
        until(() -> backedUp("a.png") && backedUp("b.png"));
    }

    /**
     * Waits for condition while the clock runs, which the backup's delayed work waits for.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Each check advances the system clock by 10 ms, so work the backup posted with a delay
        // comes due while the test waits.
        Idle.until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            return condition.call();
        });
    }

    private boolean backedUp(String name) throws Exception {
        File copy = new File(remote, name);
        // A copy counts only when its bytes equal those of the device file.
        return copy.isFile() && Arrays.equals(Files.readAllBytes(new File(camera, name).toPath()),
                Files.readAllBytes(copy.toPath()));
    }

    private static Map<String, Integer> states() {
        Map<String, Integer> states = new HashMap<String, Integer>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FileDiff.getContentUri(),
                new String[] {"path", "state"}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Keyed by file name alone, so rows for the same name in different folders would
                // collide.
                states.put(new File(cursor.getString(0)).getName(), cursor.getInt(1));
            }
        }
        return states;
    }

    @Test
    public void anInsertedFolderEndsInTheCloudUnderItsResolvedPathWithItsRowsDone() throws Exception {
        Map<String, Integer> done = new HashMap<String, Integer>();
        // The folder row and both photo rows must all reach state 2003.
        done.put("Camera", 2003);
        done.put("a.png", 2003);
        done.put("b.png", 2003);
        // equals also requires that no other rows exist.
        until(() -> states().equals(done));
    }

    @Test
    public void aPhotoAddedAfterwardsFollows() throws Exception {
        Host.photo(new File(camera, "c.png"), 60, 30);
        until(() -> backedUp("c.png"));
    }

    @Test
    public void disablingStopsIt() throws Exception {
        backup.setEnabled(ANN, false);
        Host.photo(new File(camera, "d.png"), 70, 30);
        // Three seconds of wall time, during which the clock keeps advancing for any delayed
        // backup work.
        long end = System.currentTimeMillis() + 3000;
        until(() -> System.currentTimeMillis() > end);
        assertFalse(new File(remote, "d.png").exists());
        // There must be no row at all for the new photo, not just no copy.
        assertEquals(null, states().get("d.png"));
    }
}
