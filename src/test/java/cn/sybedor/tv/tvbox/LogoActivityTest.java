/*
 * Launches the app through its launcher intent and checks which home screen it reaches. Logged
 * out, the home SectionActivity carries the "notLogin" action and shows both login entries but no
 * local albums tile. After an account is created in the cloud rule and logged in through Host, it
 * carries "isLogined" with the account as an extra and shows the account's name and both album
 * tiles. Both tests go through startFromLauncher, which waits for a SectionActivity on top instead
 * of assuming the launched activity is the home screen.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Screens;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    @Rule
    public Cloud cloud = new Cloud();
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Runs before each test, so the service is bound before any screen is started.
        Host.bindKscService();
    }

    private SectionActivity startFromLauncher() throws Exception {
        // Asks the package manager for the package's launcher intent, so the test enters through
        // the same activity a user would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        screens.start(launch);
        // Any screens shown before the home screen are let through by this wait; the cast on the
        // next line relies on it having ended.
        screens.until(() -> screens.top() instanceof SectionActivity);
        return (SectionActivity) screens.top();
    }

    @Test
    public void opensHomeLoggedOutWithTheLoginItems() throws Exception {
        SectionActivity home = startFromLauncher();
        assertEquals("notLogin", home.getIntent().getAction());
        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("QR code login", "Password login")));
        // The local albums tile is expected only when logged in, as the second test shows.
        assertFalse(texts.contains("Local albums"));
    }

    @Test
    public void opensHomeLoggedInForTheCurrentAccount() throws Exception {
        // Creates the account with a properties-style profile and logs it in before launch, so the
        // launch finds a current account.
        cloud.account("ann@example.com", "password=secret\nname=Ann\n");
        Host.login("ann@example.com", "secret");

        SectionActivity home = startFromLauncher();
        assertEquals("isLogined", home.getIntent().getAction());
        assertEquals("ann@example.com", home.getIntent().getStringExtra("account"));
        // The name and tiles appear after the screen opens, so the test waits for them instead of
        // checking once.
        screens.until(() -> screens.texts().containsAll(Arrays.asList("Ann", "Cloud albums", "Local albums")));
    }
}
