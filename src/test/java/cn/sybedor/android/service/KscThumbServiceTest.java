/*
 * Tests the thumb service the way the image loader uses it: loadThumb with a callback, and
 * fetchThumb as a direct lookup. The load helper always asks for a 100 by 80 thumbnail of a photo
 * in Ann's cloud files and returns the path of the stored image. The first test shows that a
 * thumbnail, once stored, is served without the cloud and only at the size it was made for. The
 * second test caps the store at four entries and shows that adding a fifth trims it down to three.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Idle;
import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.service.aidl.IThumbService;
import cn.sybedor.tv.tvbox.TVBoxApplication;

/**
 * The thumb service, as the app's image loader asks it for cloud photos.
 */
@RunWith(RobolectricTestRunner.class)
public class KscThumbServiceTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public Cloud cloud = new Cloud();
    private IThumbService thumbs;
    private File files;

    @Before
    public void setUp() throws Exception {
        files = cloud.account(ANN, "password=secret\n");
        Host.bindKscService();
        Host.login(ANN, "secret");
        thumbs = TVBoxApplication.getInstance().getServiceManager(false).getService(IThumbService.class);
    }

    /**
     * The remote path is "/" plus the file name, so only photos directly in the account's files
     * folder can be loaded this way.
     */
    private String load(File photo, String sha1) throws Exception {
        Host.Results done = new Host.Results();
        thumbs.loadThumb(ANN, "/" + photo.getName(), sha1, 100, 80, null, done);
        return done.take().getData();
    }

    @Test
    public void aThumbnailIsFetchedOnceThenServedFromTheStoreAtItsSize() throws Exception {
        File photo = Host.photo(new File(files, "a.png"), 400, 300);
        String sha1 = CloudFolder.sha1(photo);
        String thumb = load(photo, sha1);
        // The callback's data is a local file path, not image bytes.
        assertTrue(new File(thumb).isFile());

        // With the source photo gone, the second load can only succeed from the stored thumbnail.
        photo.delete();
        assertEquals(thumb, load(photo, sha1));
        assertEquals(thumb, thumbs.fetchThumb(ANN, "/a.png", sha1, 100, 80));
        // Thumbnails are stored by size: asking for 200 by 160 finds nothing, and fetchThumb
        // returns null instead of fetching.
        assertNull(thumbs.fetchThumb(ANN, "/a.png", sha1, 200, 160));
    }

    @Test
    public void aStoreOverItsCountTrimsItsLeastUsedToThreeQuarters() throws Exception {
        // Both stores, for each flag value, get a 1 MiB byte limit and a count limit of four, so
        // the count limit is the one these small photos reach.
        thumbs.configCacheSize(true, 1 << 20, 4);
        thumbs.configCacheSize(false, 1 << 20, 4);
        List<File> stored = new ArrayList<File>();
        for (int i = 0; i < 5; i++) {
            // Each photo is one pixel wider than the one before, so every file, and so every sha1,
            // differs.
            File photo = Host.photo(new File(files, i + ".png"), 40 + i, 30);
            stored.add(new File(load(photo, CloudFolder.sha1(photo))));
        }
        // Five entries pass the limit of four, and trimming to three quarters of four leaves three
        // files in the folder. The wait runs until the trim is done.
        Idle.until(() -> stored.get(0).getParentFile().list().length == 3);
        // The two least recently used entries are the first two loaded, so they go, and the last
        // one loaded stays.
        assertFalse(stored.get(0).exists() || stored.get(1).exists());
        assertTrue(stored.get(4).exists());
    }
}
