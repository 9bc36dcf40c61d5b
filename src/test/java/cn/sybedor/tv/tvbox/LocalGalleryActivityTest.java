/*
 * Tests the local gallery's folder cards, built from a scan of a temporary media folder. Setup
 * makes three Camera photos dated now and two Holiday photos set to an older fixed time, so Camera
 * sorts first. The first test checks the card texts and opens the second card in the slide show.
 * The second adds a folder and sends a media-scanner broadcast to make the cards reload.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Host;
import cn.sybedor.MediaProvider;
import cn.sybedor.Screens;

@RunWith(RobolectricTestRunner.class)
public class LocalGalleryActivityTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 3; i++) {
            Host.photo(new File(media.getRoot(), "Camera/c" + i + ".png"), 40, 30);
        }
        for (int i = 0; i < 2; i++) {
            Host.photo(new File(media.getRoot(), "Holiday/h" + i + ".png"), 40, 30)
                    .setLastModified(1700000000000L);
        }
        // The photos are scanned into the media provider, which is where the gallery reads its
        // folders from.
        MediaProvider.scan(media.getRoot());
        Host.bindKscService();
        screens.start(new Intent(RuntimeEnvironment.getApplication(), LocalGalleryActivity.class));
        // Setup waits until the first card's name has been shown.
        screens.until(() -> screens.texts().contains("Camera"));
    }

    @Test
    public void foldersShowAsCardsNewestFirstAndOpenTheirPhotos() throws Exception {
        // Dates of the form dd.dd.dddd and the separator after them are removed, so the check does
        // not depend on when the test runs.
        assertEquals("Local albums, 1/2, Camera, 3 photos, Holiday, 2 photos",
                String.join(", ", screens.texts()).replaceAll("\\d\\d\\.\\d\\d\\.\\d{4}, ", ""));
        // RIGHT moves to the second card, Holiday, and CENTER opens it.
        screens.keys("RIGHT", "CENTER");
        screens.until(() -> screens.top() instanceof LocalSlideShowActivity);
        LocalSlideShowActivity viewer = (LocalSlideShowActivity) screens.top();
        screens.until(() -> viewer.getCursor() != null);
        // The viewer's cursor holds only that folder's two photos, and its parent path is the
        // Holiday folder.
        assertEquals(2, viewer.getCursor().getCount());
        assertEquals(new File(media.getRoot(), "Holiday").getPath(), viewer.getParentPath());
    }

    @Test
    public void aStorageBroadcastReloadsTheCards() throws Exception {
        Host.photo(new File(media.getRoot(), "Screenshots/s.png"), 40, 30);
        MediaProvider.scan(media.getRoot());
        // The started action, with the media root as its data, is enough to make the gallery
        // reload its cards.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(media.getRoot())));
        screens.until(() -> screens.texts().contains("Screenshots"));
    }
}
