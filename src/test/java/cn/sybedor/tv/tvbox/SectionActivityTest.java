/*
 * Exercises the home SectionActivity. UP and DOWN switch between the section holding "QR code
 * login" and the one holding "Check update", BACK asks to exit and CENTER confirms until no
 * activity is left. The album tiles must show the newest local photo and, when logged in, the
 * newest cloud photo. setUp writes a 40-pixel-wide photo into a Camera folder and scans it into
 * MediaProvider so the local album has content, and resets MenuConfig.childLists. showsPhoto walks
 * the decor view tree for an AutoLoadImageView with a given path and drawable width.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.MediaProvider;
import cn.sybedor.Screens;
import cn.sybedor.utils.MenuConfig;
import cn.sybedor.widget.AutoLoadImageView;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {
    @Rule
    public Cloud cloud = new Cloud();
    private final Screens screens = new Screens();
    /**
     * Reassigned by every setUp; the local tile test compares against its path and 40-pixel width.
     */
    static File photo;

    @Before
    public void setUp() throws Exception {
        photo = Host.photo(new File(cloud.newFolder("Camera"), "photo.png"), 40, 30);
        MediaProvider.scan(photo.getParentFile());
        MenuConfig.childLists = null; // a static of the app process, kept from earlier tests
        Host.bindKscService();
    }

    @Test
    public void upAndDownChangeTheSectionAndBackThenExitEndsIt() throws Exception {
        screens.home();
        screens.press("DOWN");
        // Checks presence and absence together, so the wait only ends once the section has
        // switched, not while both sections' texts are present.
        screens.until(() -> screens.texts().contains("Check update") && !screens.texts().contains("QR code login"));
        // Lets queued work finish before the next key, so UP isn't handled while the previous
        // switch is still pending.
        screens.idle();
        screens.press("UP");
        screens.until(() -> screens.texts().contains("QR code login") && !screens.texts().contains("Check update"));

        screens.press("BACK");
        assertTrue(screens.texts().contains("Do you want to exit Cloud Photo?"));
        screens.press("CENTER");
        // No activity on top means the confirmed exit closed the app's screens.
        screens.until(() -> screens.top() == null);
    }

    /**
     * Depth-first search: returns true at the first AutoLoadImageView whose path and drawable
     * width both match, and false for any other leaf view.
     */
    private static boolean showsPhoto(View view, String path, int width) {
        if (view instanceof AutoLoadImageView) {
            AutoLoadImageView image = (AutoLoadImageView) view;
            return path.equals(image.getPath()) && image.getDrawable().getIntrinsicWidth() == width;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPhoto(((ViewGroup) view).getChildAt(i), path, width)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theLocalAlbumTileShowsTheNewestLocalPhoto() throws Exception {
        screens.home();
        // From the logged-out home, UP leads to the section with the local albums tile.
        screens.press("UP");
        screens.until(() -> screens.texts().contains("Local albums")
                && showsPhoto(screens.top().getWindow().getDecorView(), photo.getPath(), 40));
    }

    @Test
    public void theCloudAlbumTileShowsTheNewestCloudPhotoWhenLoggedIn() throws Exception {
        File files = cloud.account("ann@example.com", "password=secret\n");
        // old.png gets an earlier modified time while new.png keeps its write time, so new.png is
        // newest; the tile must show it by the path "/Camera/new.png" at width 60.
        Host.photo(new File(files, "Camera/old.png"), 50, 30).setLastModified(1600000000000L);
        Host.photo(new File(files, "Camera/new.png"), 60, 30);
        Host.login("ann@example.com", "secret");
        screens.home();
        screens.until(() -> screens.texts().contains("Cloud albums")
                && showsPhoto(screens.top().getWindow().getDecorView(), "/Camera/new.png", 60));
    }
}
