/*
 * Runs uploads and downloads through the transport component's handler and reads the results back
 * from the provider's trans_items table. The run helper queues an item and waits until its row
 * leaves state 4000; the done tests expect 4003 after that. Each test compares real bytes between
 * a temporary device folder and the cloud rule's account folder. The last test runs a TransTask
 * directly instead, outside the handler.
 */
package cn.sybedor.android.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Idle;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.TransItem;

/**
 * Uploads and downloads, each a TransTask that the transport component runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TransTaskTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public Cloud cloud = new Cloud();
    @Rule
    public TemporaryFolder device = new TemporaryFolder();
    private File files;
    private TransHandler transport;
    /**
     * 20000 random bytes, seeded with 7 in setUp so every run moves the same content.
     */
    private final byte[] data = new byte[20000];

    @Before
    public void setUp() throws Exception {
        files = cloud.account(ANN, "password=secret\n");
        // The handler is taken before login, from the transport sub-service of the bound service.
        transport = ((KscTransportService) Host.bindKscService().getSubService("transport")).handler;
        Host.login(ANN, "secret");
        new Random(7).nextBytes(data);
    }

    /**
     * Reads the item's whole row by its id into ContentValues, so tests can check any column; it
     * expects the row to exist.
     */
    private static ContentValues row(TransItem item) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                KssProvider.getUri("trans_items"), null, "_id=?", new String[] {String.valueOf(item.getId())}, null)) {
            ContentValues row = new ContentValues();
            cursor.moveToFirst();
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            return row;
        }
    }

    /**
     * The item's row once the transport has run it to its end.
     */
    private ContentValues run(TransItem item) throws Exception {
        transport.add(item);
        // The row is read again on each poll, so the wait ends as soon as the task writes its new
        // state.
        Idle.until(() -> row(item).getAsInteger("state") != 4000);
        return row(item);
    }

    @Test
    public void anUploadEndsDoneWithItsBytesInTheCloud() throws Exception {
        File local = device.newFile("up.bin");
        Files.write(local.toPath(), data);
        // An upload item: the flag is true, the local path is the source file, and the remote
        // folder is /Up, where the file is stored under the given name.
        ContentValues row = run(new TransItem(ANN, 0, true, local.getPath(), "/Up", "up.bin"));
        assertEquals(4003, (int) row.getAsInteger("state"));
        // cur_size equals the full 20000 bytes once the upload is done.
        assertEquals(20000, (long) row.getAsLong("cur_size"));
        assertArrayEquals(data, Files.readAllBytes(new File(files, "Up/up.bin").toPath()));
    }

    @Test
    public void aDownloadEndsDoneWithTheCloudsBytes() throws Exception {
        new File(files, "Down").mkdirs();
        Files.write(new File(files, "Down/down.bin").toPath(), data);
        File folder = device.newFolder("dl");
        // A download item: the flag is false, the local path is the target folder, and the remote
        // path names the file to fetch.
        ContentValues row = run(new TransItem(ANN, 0, false, folder.getPath(), "/Down/down.bin", "down.bin"));
        assertEquals(4003, (int) row.getAsInteger("state"));
        assertArrayEquals(data, Files.readAllBytes(new File(folder, "down.bin").toPath()));
    }

    @Test
    public void aMissingLocalFileEndsWith403001() throws Exception {
        File missing = new File(device.getRoot(), "missing.bin");
        // The source file was never created, so the upload ends in state 4004 with error 403001
        // instead of done.
        ContentValues row = run(new TransItem(ANN, 0, true, missing.getPath(), "/Up", "missing.bin"));
        assertEquals(4004, (int) row.getAsInteger("state"));
        assertEquals(403001, (int) row.getAsInteger("error"));
    }

    @Test
    public void aCancelledTransferEndsStopped() throws Exception {
        new File(files, "Down").mkdirs();
        Files.write(new File(files, "Down/down.bin").toPath(), data);
        File folder = device.newFolder("dl");
        TransItem item = new TransItem(ANN, 0, false, folder.getPath(), "/Down/down.bin", "down.bin");
        // Not among the transport's running tasks: cancelled from its first progress on.
        new TransTask(transport, item).run();
        ContentValues row = row(item);
        // The row stays at 4000 with error 0 and no partial file is left in the folder, so a stop
        // leaves nothing behind.
        assertEquals(4000, (int) row.getAsInteger("state"));
        assertEquals(0, (int) row.getAsInteger("error"));
        assertFalse(new File(folder, "down.bin").exists());
    }
}
