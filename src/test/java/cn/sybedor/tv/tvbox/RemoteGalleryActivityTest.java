/*
 * Checks the gallery screens built from the cloud folder. RemoteGalleryActivity lists each folder
 * of the logged-in account as a card with its photo count, and SampleGalleryActivity, started with
 * the isSample extra, lists the sample area under the cloud root without any login. Screen texts
 * are flattened by cards into one comparable string. Pressing CENTER on the first card must open a
 * RemoteSlideShowActivity whose shown image is identified by its width.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Screens;

/**
 * The cloud albums and the sample album, from the cloud folder.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteGalleryActivityTest {
    @Rule
    public Cloud cloud = new Cloud();
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        Host.bindKscService();
    }

    private static String cards(Screens screens) {
        // Joins the visible texts with ", " and removes every piece shaped as two digits, dot, two
        // digits, dot, four digits followed by ", ", so the expected strings don't depend on file
        // times.
        return String.join(", ", screens.texts()).replaceAll("\\d\\d\\.\\d\\d\\.\\d{4}, ", "");
    }

    private static Drawable shown(SlideShowActivity viewer) {
        // The slide show's current child is an ImageView, and its drawable is the image on screen.
        return ((ImageView) viewer.slideShowView.getCurrentView()).getDrawable();
    }

    @Test
    public void cloudFoldersShowAsCardsAndOpenTheViewer() throws Exception {
        File files = cloud.account("ann@example.com", "password=secret\n");
        // Each photo gets its own width (41, 52, 63) so the viewer's drawable tells which one is
        // shown. The modified times order c1 after c2 after h1, and the viewer must show c1 (41)
        // first and c2 (52) after RIGHT.
        Host.photo(new File(files, "Camera/c1.png"), 41, 30).setLastModified(1700000002000L);
        Host.photo(new File(files, "Camera/c2.png"), 52, 30).setLastModified(1700000001000L);
        Host.photo(new File(files, "Holiday/h1.png"), 63, 30).setLastModified(1600000000000L);
        Host.login("ann@example.com", "secret");

        screens.start(new Intent(RuntimeEnvironment.getApplication(), RemoteGalleryActivity.class));
        // Expected texts: the title, "1/2", then each folder with its count; the single Holiday
        // photo reads "1 photos".
        screens.until(() -> cards(screens).equals("Cloud albums, 1/2, Camera, 2 photos, Holiday, 1 photos"));
        screens.keys("CENTER");
        SlideShowActivity viewer = (SlideShowActivity) screens.top();
        assertEquals(RemoteSlideShowActivity.class, viewer.getClass());
        // The image loads after the viewer opens, so the test waits for a bitmap instead of
        // checking at once.
        screens.until(() -> shown(viewer) instanceof BitmapDrawable && shown(viewer).getIntrinsicWidth() == 41);
        screens.keys("RIGHT");
        screens.until(() -> shown(viewer).getIntrinsicWidth() == 52);
    }

    @Test
    public void theSampleAlbumListsTheSampleArea() throws Exception {
        // The sample photos go under the root's sample folder, not into any account.
        Host.photo(new File(cloud.getRoot(), "sample/Nature/n1.png"), 40, 30);
        Host.photo(new File(cloud.getRoot(), "sample/Nature/n2.png"), 40, 30);
        screens.start(new Intent(RuntimeEnvironment.getApplication(), SampleGalleryActivity.class)
                .putExtra("isSample", true));
        screens.until(() -> cards(screens).equals("Sample album, 1/1, Nature, 2 photos"));
    }
}
