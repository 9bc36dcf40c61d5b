/*
 * Drives the account screens with remote-control keys from the home screen against a local cloud
 * holding Ann and Bob. The helpers open the password login form and fill it field by field with
 * DOWN between entries and CENTER to submit. accounts() reaches the bound account service so tests
 * can check which account the screens left current. Ann's account info and a six-byte file give
 * the account screen known figures to show.
 */
package cn.sybedor.tv.tvbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Screens;
import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.service.aidl.IAccountService;

/**
 * The account screens from the home screen: password login, account info, switch and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public Cloud cloud = new Cloud();
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        // Ann's quota is 10737418240 bytes, which is 10 times 1024 cubed and is shown as 10.0 GB;
        // her file's six bytes of text are shown as her used space.
        CloudFolder.write(new File(cloud.account("ann@example.com",
                "password=secret\nname=Ann\nemail=ann@example.com\nquota=10737418240\n"), "a.txt"), "hello!");
        cloud.account("bob@example.com", "password=12345\nname=Bob\n");
        Host.bindKscService();
    }

    private void openPasswordLogin() throws Exception {
        // From home, RIGHT then CENTER opens the password login.
        screens.home();
        screens.keys("RIGHT", "CENTER");
        screens.until(() -> screens.top() instanceof LoginActivity);
    }

    /**
     * Types the account, moves down to the password field, types it, moves down again and presses
     * CENTER to submit.
     */
    private void logIn(String account, String password) throws Exception {
        screens.type(account);
        screens.press("DOWN");
        screens.type(password);
        screens.press("DOWN");
        screens.press("CENTER");
    }

    private static IAccountService accounts() {
        return TVBoxApplication.getInstance().getServiceManager(false).getService(IAccountService.class);
    }

    @Test
    public void passwordLoginShowsTheCloudsReasonThenLogsIn() throws Exception {
        openPasswordLogin();
        logIn("ann@example.com", "wrong-one");
        screens.until(() -> screens.texts().contains("Wrong account or password"));
        LoginActivity login = (LoginActivity) screens.top();
        // After a rejected login the password field is emptied while the screen stays open.
        assertEquals("", login.passwordView.getText().toString());

        // Focus is put back on the password field before typing, so only the password is entered
        // again.
        login.passwordView.requestFocus();
        screens.type("secret");
        screens.press("DOWN");
        screens.press("CENTER");
        screens.until(() -> screens.top() instanceof SectionActivity && screens.texts().contains("Ann"));
        assertEquals("ann@example.com", accounts().getCurrentAccount());
    }

    @Test
    public void passwordLoginChecksTheFieldsBeforeSending() throws Exception {
        openPasswordLogin();
        // Submitting with both fields empty shows the account prompt first.
        screens.press("DOWN");
        screens.press("DOWN");
        screens.press("CENTER");
        assertTrue(screens.texts().contains("Please enter the account"));

        // Two UPs take focus back to the account field before the form is filled in.
        screens.press("UP");
        screens.press("UP");
        logIn("bob@example.com", "12345");
        assertTrue(screens.texts().contains("Please enter the password"));
        screens.idle();
        assertTrue(screens.top() instanceof LoginActivity);
        // No sessions folder exists for Bob, so the check stopped the form before anything reached
        // the cloud.
        assertFalse(new File(CloudFolder.account("bob@example.com"), "sessions").exists());
    }

    @Test
    public void currentAccountShowsEmailAndSpace() throws Exception {
        Host.login("ann@example.com", "secret");
        screens.home();
        // From home, DOWN then CENTER opens the current-account screen.
        screens.keys("DOWN", "CENTER");
        screens.until(() -> screens.top() instanceof CurrentAccountActivity
                && screens.texts().containsAll(Arrays.asList("ann@example.com", "Used: 6 B", "Total: 10.0 GB")));
    }

    @Test
    public void currentAccountWithNoInfoToLoadStopsLoading() throws Exception {
        // No account is logged in here, so the screen has no info to load.
        screens.start(new Intent(RuntimeEnvironment.getApplication(), CurrentAccountActivity.class));
        // Loading is over when its dialog is gone, and used space is hidden because there is
        // nothing to show.
        screens.until(() -> Screens.dialog() == null
                && ((CurrentAccountActivity) screens.top()).usedSpaceView.getVisibility() == View.GONE);
    }

    @Test
    public void switchingMakesTheOtherStoredAccountCurrent() throws Exception {
        Host.login("bob@example.com", "12345");
        // Ann is logged in last, so she is current and Bob is the other stored account.
        Host.login("ann@example.com", "secret");
        screens.home();
        screens.keys("DOWN", "RIGHT", "CENTER");
        screens.until(() -> screens.top() instanceof AccountSwitchActivity
                && screens.texts().containsAll(Arrays.asList("QR code login", "Password login")));
        // Two RIGHTs move past the QR and password login entries to Bob's entry.
        screens.keys("RIGHT", "RIGHT");
        assertTrue(screens.texts().contains("Bob"));
        screens.press("CENTER");
        screens.until(() -> screens.top() instanceof SectionActivity && screens.texts().contains("Bob"));
        assertEquals("bob@example.com", accounts().getCurrentAccount());
    }

    @Test
    public void enteringAnAccountStillLoggedInOpensItsAlbums() throws Exception {
        Host.login("bob@example.com", "12345");
        Host.login("ann@example.com", "secret");
        Host.Results done = new Host.Results();
        // Logging Ann out leaves Bob logged in as the stored account.
        accounts().logout("ann@example.com", done);
        done.take();
        screens.home();
        // Three RIGHTs from home reach the entry for the account still logged in.
        screens.keys("RIGHT", "RIGHT", "RIGHT", "CENTER");
        screens.until(() -> screens.top() instanceof SectionActivity && screens.texts().contains("Account"));
        assertTrue(screens.texts().containsAll(Arrays.asList("Bob", "Cloud albums")));
    }

    @Test
    public void logoutThroughTheDialogLeavesHomeLoggedOut() throws Exception {
        openPasswordLogin();
        logIn("ann@example.com", "secret");
        screens.until(() -> screens.top() instanceof SectionActivity && screens.texts().contains("Ann"));
        // The push poll in flight when the session closes comes back expired.
        screens.until(() -> new File(CloudFolder.account("ann@example.com"), "push").list() != null);
        // DOWN, RIGHT, RIGHT, CENTER from the section screen opens the logout confirmation dialog.
        screens.keys("DOWN", "RIGHT", "RIGHT", "CENTER");
        assertTrue(Screens.dialog() != null);
        // CENTER confirms the logout.
        screens.press("CENTER");
        screens.until(() -> screens.top() instanceof SectionActivity && screens.texts().containsAll(
                Arrays.asList("QR code login", "Password login", "Logged out")));
        // Idling lets any late answers, such as the expired push poll, arrive. The screen must
        // still show the logged-out home afterwards.
        screens.idle();
        assertTrue(screens.top() instanceof SectionActivity);
        assertTrue(screens.texts().containsAll(Arrays.asList("QR code login", "Logged out")));
        assertFalse(accounts().isLogined("ann@example.com", false));
    }
}
