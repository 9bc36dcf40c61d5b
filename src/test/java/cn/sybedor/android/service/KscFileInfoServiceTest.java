/*
 * Checks that a folder-list query with RefreshPolicy.NOT_DO reads only what the provider already
 * holds, while a query with AUTO makes it fetch the list from the cloud.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Idle;
import cn.sybedor.android.provider.FileProviderUris;
import cn.sybedor.android.provider.FileType;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.provider.RefreshPolicy;
import cn.sybedor.tv.tvbox.media.KssItem;

/**
 * The provider's cloud file lists, which file_info refreshes from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class KscFileInfoServiceTest {
    @Rule
    public Cloud cloud = new Cloud();

    /**
     * Returns the row count and closes the cursor.
     */
    private static int count(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void aListQueryRefreshesTheFolderFromTheCloudUnlessNotDo() throws Exception {
        File files = cloud.account("ann@example.com", "password=secret\n");
        // Modification times are in milliseconds; new.png is the newer of the two.
        Host.photo(new File(files, "Camera/old.png"), 40, 30).setLastModified(1600000000000L);
        Host.photo(new File(files, "Camera/new.png"), 40, 30).setLastModified(1700000000000L);
        Host.bindKscService();
        Host.login("ann@example.com", "secret");

        Uri notDo = FileProviderUris.buildFileListUri("/", 1, 1, FileType.FOLDER, 0, null, RefreshPolicy.NOT_DO, true);
        assertEquals(0, count(notDo));
        // Still empty after half a second, so a NOT_DO query starts no refresh of its own.
        Thread.sleep(500);
        assertEquals(0, count(notDo));

        // Only the side effect matters: this query starts the refresh.
        count(FileProviderUris.buildFileListUri("/", 1, 1, FileType.FOLDER, 0, null, RefreshPolicy.AUTO, true));
        // The root list then holds one row, the Camera folder.
        Idle.until(() -> count(notDo) == 1);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(notDo, null, null, null, null)) {
            cursor.moveToFirst();
            KssItem album = new KssItem(new KssFile(cursor));
            assertEquals("/Camera", album.path);
            assertEquals(2, album.count);
            // In seconds: new.png's 1700000000000 ms divided by 1000, the later of the two photos.
            assertEquals(1700000000L, album.dateAdded);
            // The newest photo is the first preview.
            assertEquals("/Camera/new.png", album.previews[0].first);
            assertEquals(2, album.previews.length);
        }
    }
}
