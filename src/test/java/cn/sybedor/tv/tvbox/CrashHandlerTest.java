/*
 * Checks that an uncaught exception on a background thread closes every open screen. The app is
 * started from its logo screen and taken through the section screen into settings, so more than
 * one activity is open. A plain thread then throws, and the test waits until no screen is left on
 * top.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Screens;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule
    public Cloud cloud = new Cloud();

    @Test
    public void anUncaughtExceptionClosesTheScreens() throws Exception {
        final Screens screens = new Screens();
        Host.bindKscService();
        screens.start(new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        // The logo screen goes on to the section screen by itself; the test only waits for it.
        screens.until(() -> screens.top() instanceof SectionActivity);
        screens.idle();
        // DOWN then CENTER from the section screen opens settings.
        screens.press("DOWN");
        screens.idle();
        screens.press("CENTER");
        screens.until(() -> screens.top() instanceof SettingActivity);

        Thread worker = new Thread() {
            @Override
            public void run() {
                // Nothing catches this exception, so it goes to the thread's uncaught-exception
                // handler.
                throw new IllegalStateException("boom");
            }
        };
        worker.start();
        // Joining makes sure the thread has died, and its exception been handled, before the
        // screens are checked.
        worker.join();
        screens.until(() -> screens.top() == null);
    }
}
