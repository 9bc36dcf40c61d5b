/*
 * Tests the photo viewer opened from the gallery's Camera card, using remote keys and the viewer's
 * fields. The three photos differ only in width, so the drawable in front shows which photo is on
 * screen and whether it is rotated. shown() ignores the placeholder image, so the checks count
 * only a decoded photo. The tests cover moving to the next photo, the strip, play and stop,
 * rotation, fit and fill, and BACK handling.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.sybedor.Host;
import cn.sybedor.MediaProvider;
import cn.sybedor.Screens;
import cn.sybedor.utils.PhotoSettings;
import cn.sybedor.utils.ThumbPropertyDbHelper;

/**
 * The photo viewer over a local folder of three photos, 41, 52 and 63 pixels wide, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSlideShowActivityTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    private final Screens screens = new Screens();
    private LocalSlideShowActivity viewer;
    private File newest;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 3; i++) {
            File photo = Host.photo(new File(media.getRoot(), "Camera/c" + i + ".png"), 41 + 11 * i, 30);
            // Each photo is dated one second older than the one before, so c0, 41 pixels wide, is
            // the newest and opens first.
            photo.setLastModified(1700000000000L - i * 1000);
            newest = i == 0 ? photo : newest;
        }
        MediaProvider.scan(media.getRoot());
        Host.bindKscService();
        screens.start(new Intent(RuntimeEnvironment.getApplication(), LocalGalleryActivity.class));
        screens.until(() -> screens.texts().contains("Camera"));
        // CENTER opens the only card, Camera.
        screens.keys("CENTER");
        viewer = (LocalSlideShowActivity) screens.top();
        // Setup waits until the newest photo, 41 wide, is decoded and in front.
        screens.until(() -> shown() != null && shown().getIntrinsicWidth() == 41);
    }

    /** The full image in front, once its photo is decoded. */
    private Drawable shown() {
        Drawable drawable = ((ImageView) viewer.slideShowView.getCurrentView()).getDrawable();
        // A drawable counts only if it is a BitmapDrawable and does not share its constant state
        // with the default placeholder image; otherwise this returns null.
        return drawable instanceof BitmapDrawable && viewer.getResources().getDrawable(R.drawable.icon_default_image)
                .getConstantState() != drawable.getConstantState() ? drawable : null;
    }

    private boolean shows(int width, int height) {
        return shown() != null && shown().getIntrinsicWidth() == width && shown().getIntrinsicHeight() == height;
    }

    @Test
    public void rightShowsTheNextPhotoAndOkHidesTheStrip() throws Exception {
        screens.keys("RIGHT");
        // RIGHT moves to the second photo, 52 by 30.
        screens.until(() -> shows(52, 30));
        View strip = viewer.findViewById(R.id.activity_slideshow_gallery_container);
        // CENTER toggles the strip: first it hides, then it shows again.
        screens.keys("CENTER");
        assertEquals(View.GONE, strip.getVisibility());
        screens.keys("CENTER");
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void playAdvancesByItselfAndStopEndsIt() throws Exception {
        // The first menu entry starts play.
        screens.keys("MENU", "CENTER");
        assertTrue(viewer.isPlaying);
        screens.until(() -> shows(52, 30));
        // Play moves on without a key press from 41 to 52 and then to 63.
        screens.until(() -> shows(63, 30));
        screens.keys("MENU", "CENTER");
        assertFalse(viewer.isPlaying);
        // After stop, six seconds of main-looper time pass, and the last photo must still be in
        // front.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        screens.idle();
        assertTrue(shows(63, 30));
    }

    @Test
    public void rotatingRightKeepsTheAngleAndTurnsTheImage() throws Exception {
        // The fourth menu entry rotates right, so the 41 by 30 photo is then shown as 30 by 41.
        screens.keys("MENU", "DOWN", "DOWN", "DOWN", "CENTER");
        screens.until(() -> shows(30, 41));
        // The angle is stored under the hash code of "Local|" plus the photo's path, written as a
        // string, and reads back as 90.
        assertEquals(90, new ThumbPropertyDbHelper(viewer).getRotateAngle("" + ("Local|" + newest.getPath()).hashCode()));
    }

    @Test
    public void fitAndFillAreKept() throws Exception {
        // The view mode is 0 or 1; the second menu entry flips it, so the new value must be 1
        // minus the old.
        int mode = PhotoSettings.getInstance().getPhotoViewMode();
        ImageView.ScaleType before = ((ImageView) viewer.slideShowView.getCurrentView()).getScaleType();
        screens.keys("MENU", "DOWN", "CENTER");
        assertEquals(1 - mode, PhotoSettings.getInstance().getPhotoViewMode());
        // The flip also changes the front image's scale type straight away.
        assertNotEquals(before, ((ImageView) viewer.slideShowView.getCurrentView()).getScaleType());
    }

    @Test
    public void backClosesTheMenuThenStopsPlayThenLeaves() throws Exception {
        // The keys start play, reopen the menu and then BACK; the first BACK only closes the menu,
        // and play goes on.
        screens.keys("MENU", "CENTER", "MENU", "BACK");
        assertEquals(View.GONE, viewer.findViewById(R.id.activity_slideshow_menu).getVisibility());
        assertTrue(viewer.isPlaying);
        // The second BACK stops play but leaves the viewer on top.
        screens.keys("BACK");
        assertFalse(viewer.isPlaying);
        assertTrue(screens.top() == viewer);
        // The third BACK leaves the viewer, so the gallery is back on top.
        screens.keys("BACK");
        assertTrue(screens.top() instanceof LocalGalleryActivity);
    }
}
