/*
 * Tests how the local-file sub-service tracks this device's copies of cloud files in the
 * provider's local_files table. The copy helper writes a file under the cloud rule's root and
 * registers it against a remote path. The sha1 helper reads the stored hash straight from the
 * provider, so each test can see what the service kept apart from what it returns. The second test
 * drives the schedule sub-service through the same execute intent an alarm would deliver.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Idle;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.service.impl.KscLocalFileService;

/**
 * This device's copies of cloud files, checked against the disk, and the scheduler's clean of the
 * records whose copy is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class KscLocalFileServiceTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public Cloud cloud = new Cloud();
    private KscService service;
    private KscLocalFileService files;

    /**
     * Each test starts with Ann logged in, because the service's calls take the account as their
     * first argument.
     */
    @Before
    public void setUp() throws Exception {
        cloud.account(ANN, "password=secret\n");
        service = Host.bindKscService();
        Host.login(ANN, "secret");
        files = (KscLocalFileService) service.getSubService("local_file");
    }

    /**
     * Writes the text to a real file, then records the node under the remote path "/" + name so
     * that getInfo and the scheduled clean both have a row to check against the disk.
     */
    private File copy(String name, String text) throws Exception {
        File local = new File(cloud.getRoot(), name);
        CloudFolder.write(local, text);
        files.addNode(ANN, "/" + name, local.getPath());
        return local;
    }

    /**
     * Returns null when no row exists, which is how the tests see a record that was dropped.
     */
    private static String sha1(String remote) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                KssProvider.getUri("local_files"), new String[] {"sha1"}, "remote=?", new String[] {remote}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void aChangedCopyIsHashedAgainAndAGoneOneDropped() throws Exception {
        File local = copy("a.txt", "first");
        String before = sha1("/a.txt");
        // The new text is longer, so both the size and the content change before getInfo looks at
        // the file again.
        Files.write(local.toPath(), "second, longer".getBytes("UTF-8"));
        // Calling getInfo is what triggers the re-hash: the hash asserted just after it must
        // differ from before and match the file's current bytes.
        assertEquals(local.getPath(), files.getInfo(ANN, "/a.txt").getPath());
        assertNotEquals(before, sha1("/a.txt"));
        assertEquals(CloudFolder.sha1(local), sha1("/a.txt"));

        // Once the file is gone, getInfo returns null and also removes the row, so the sha1 lookup
        // returns null too.
        local.delete();
        assertNull(files.getInfo(ANN, "/a.txt"));
        assertNull(sha1("/a.txt"));
    }

    @Test
    public void aDueScheduledCleanRunsOnceAndNotAgainInsideItsInterval() throws Exception {
        // gone.txt is registered and then deleted, so its row has no file, while kept.txt keeps
        // both.
        copy("gone.txt", "x").delete();
        copy("kept.txt", "y");
        // The schedule sub-service is looked up before the intent is sent, so that it exists to
        // handle the execute action.
        service.getSubService("schedule");
        // The alarm, as Android delivers it.
        service.onStartCommand(new Intent("IScheduleService.EXECUTE"), 0, 1);
        // Only the row whose file is missing is cleaned; the row with a file on disk stays.
        Idle.until(() -> sha1("/gone.txt") == null);
        assertTrue(sha1("/kept.txt") != null);
        // The run's time is stored once the task has returned.
        Idle.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("IScheduleService", 0)
                .getLong("LATEST_TIME.cn.sybedor.android.service.impl.CleanDataTask", 0) > 0);

        // A second orphaned row is added after the first run's time has been stored.
        copy("later.txt", "z").delete();
        service.onStartCommand(new Intent("IScheduleService.EXECUTE"), 0, 1);
        // The sleep leaves the second execute time to run; the row staying present shows the clean
        // was skipped because its interval had not passed.
        Thread.sleep(500);
        assertTrue(sha1("/later.txt") != null);
    }
}
