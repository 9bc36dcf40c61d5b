package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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
import cn.sybedor.utils.MenuConfig;
import cn.sybedor.widget.AutoLoadImageView;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {
    @Rule
    public TemporaryFolder cloud = new TemporaryFolder();
    private final Screens screens = new Screens();
    static File photo;

    @Before
    public void setUp() throws Exception {
        System.setProperty("cloud.dir", cloud.getRoot().getPath());
        photo = Host.photo(new File(cloud.newFolder("Camera"), "photo.png"), 40, 30);
        MediaProvider.scan(photo.getParentFile());
        MenuConfig.childLists = null; // a static of the app process, kept from earlier tests
        Host.bindKscService();
        screens.start(new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        screens.until(() -> screens.top() instanceof SectionActivity);
    }

    @Test
    public void upAndDownChangeTheSectionAndBackThenExitEndsIt() throws Exception {
        screens.press("DOWN");
        screens.until(() -> screens.texts().contains("Check update") && !screens.texts().contains("QR code login"));
        screens.idle();
        screens.press("UP");
        screens.until(() -> screens.texts().contains("QR code login") && !screens.texts().contains("Check update"));

        screens.press("BACK");
        assertTrue(screens.texts().contains("Do you want to exit Cloud Photo?"));
        screens.press("CENTER");
        screens.until(() -> screens.top() == null);
    }

    private static boolean showsPhoto(View view) {
        if (view instanceof AutoLoadImageView) {
            AutoLoadImageView image = (AutoLoadImageView) view;
            return photo.getPath().equals(image.getPath()) && image.getDrawable().getIntrinsicWidth() == 40;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPhoto(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theLocalAlbumTileShowsTheNewestLocalPhoto() throws Exception {
        screens.press("UP");
        screens.until(() -> screens.texts().contains("Local albums")
                && showsPhoto(screens.top().getWindow().getDecorView()));
    }
}
