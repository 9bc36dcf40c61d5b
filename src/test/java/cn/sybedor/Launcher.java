/*
 * A scripted run of the app for inspection rather than assertion. It binds the service, fills the
 * media store and starts the launch activity through Screens. It then replays comma-separated
 * steps from the keys property, printing each resulting screen and any intents sent to other apps.
 * Finally it saves a PNG of the front dialog or activity.
 */
package cn.sybedor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the TV's launcher does, under Robolectric: binds its service, presses the
 * remote's keys from -Dkeys (e.g. DOWN,RIGHT,CENTER,text:abc,wait:5), prints the screen in front after
 * each step, and writes the last screen to -Dscreenshot (default target/screen.png).
 * The device's media store holds the images under -Dmedia.dir.
 * Run with: mvn -B test -Dtest=Launcher -Dkeys=... -Dcloud.dir=... -Dmedia.dir=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.bindKscService();
        String media = System.getProperty("media.dir");
        // Without media.dir, the store is created empty.
        MediaProvider.scan(media == null ? null : new File(media));
        Screens screens = new Screens();
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screens.idle();
        print("start", screens);
        String keys = System.getProperty("keys", "");
        // An empty or unset keys property runs no steps; split would otherwise give one empty
        // step.
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            if (key.startsWith("text:")) {
                // text: types the rest of the step, so text:abc types abc.
                screens.type(key.substring(5));
            } else if (key.startsWith("wait:")) {
                // wait:N keeps the screens settling for N seconds of wall time in 50 ms steps, so
                // wait:5 runs about 100 rounds.
                for (long end = System.currentTimeMillis() + Long.parseLong(key.substring(5)) * 1000;
                        System.currentTimeMillis() < end; Thread.sleep(50)) {
                    screens.settle();
                }
            } else {
                // Any other step is a key name handed to Screens.press, such as DOWN or CENTER.
                screens.press(key);
            }
            // Every step is followed by an idle, so the print shows its settled effect.
            screens.idle();
            print(key, screens);
        }
        Activity top = screens.top();
        // An open dialog is drawn instead of the activity, since it lies in front.
        View screen = Screens.dialog() != null ? Screens.dialog().getWindow().getDecorView() : top.getWindow().getDecorView();
        Bitmap bitmap = screens.draw(screen);
        // A relative path resolves against the working directory, and its folder must already
        // exist.
        File png = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(String step, Screens screens) {
        Activity top = screens.top();
        System.out.println("== " + step + ": " + (top == null ? "(no screen)" : top.getClass().getSimpleName())
                + (Screens.dialog() != null ? " + dialog" : ""));
        if (top != null) {
            View focus = top.getWindow().getDecorView().findFocus();
            // A view without an id prints as itself, and no focus prints null.
            System.out.println("   focus: " + (focus == null || focus.getId() == View.NO_ID ? focus
                    : top.getResources().getResourceEntryName(focus.getId())));
            System.out.println("   " + screens.texts());
        }
        // Intents that Screens recorded for other apps are printed once and then cleared, so each
        // step shows only its own.
        for (Intent other : screens.foreign) {
            System.out.println("   another app: " + other.getAction() + " " + other.getData() + " " + other.getType());
        }
        screens.foreign.clear();
    }
}
