/*
 * Keeps activity controllers in back-stack order, front screen last, and moves them through their
 * lifecycle the way the system would. settle does the work: it runs the main looper, starts what
 * the app asked for and pops finished screens until a pass changes nothing. until and idle repeat
 * settle to wait for the app, press and type feed input to the front window and then settle, and
 * texts reads what is visible so tests can assert on it.
 */
package cn.sybedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.sybedor.tv.tvbox.LogoActivity;
import cn.sybedor.tv.tvbox.SectionActivity;

/**
 * Android's activity manager under Robolectric, which starts no activity by itself: it starts
 * what the app asks to start, keeps the back stack (singleTask and singleTop included), resumes
 * the screen below one that finishes, and sends the remote's keys to the window in front.
 */
public final class Screens {
    private final Application app = RuntimeEnvironment.getApplication();
    private Bitmap frame;
    /**
     * Controllers of the live activities, bottom first; the last entry is the front screen that
     * top returns.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** Activity intents for other apps (the installer): kept, not started. */
    public final List<Intent> foreign = new ArrayList<Intent>();

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * The intent needs an explicit component, since the class is loaded by name and its manifest
     * entry is looked up for the launch mode.
     */
    public void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
        // singleTop: an intent for the class already in front that carries
        // FLAG_ACTIVITY_SINGLE_TOP goes to that instance through onNewIntent, and nothing new is
        // created.
        if (top() != null && top().getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            stack.get(stack.size() - 1).newIntent(intent);
            return;
        }
        // singleTask: the lowest instance of the class becomes the front again; every screen above
        // it is torn down first, then it gets the intent and is restarted and resumed.
        for (int i = 0; i < stack.size(); i++) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.get(i).get().getClass() == cls) {
                while (stack.size() > i + 1) {
                    // Screens are removed from the top down, each going through pause, stop and
                    // destroy, like screens cleared off the back stack.
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        if (!stack.isEmpty()) {
            // The screen being covered is paused and stopped before the new one is created, in the
            // lifecycle order Android uses.
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        // Leaving touch mode, as a remote does, lets views that are focusable but not focusable in
        // touch mode take the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Starts the app at its logo screen and waits until the home screen has settled.
     */
    public void home() throws Exception {
        start(new Intent(app, LogoActivity.class));
        until(() -> top() instanceof SectionActivity);
        idle();
    }

    /**
     * Runs the app until nothing is left to start or close: starts what it asked for (screens and
     * services) and closes what finished.
     */
    public void settle() throws Exception {
        // A pass sets changed when it started or closed anything, so the loop ends only after a
        // whole pass finds nothing to do.
        for (boolean changed = true; changed; ) {
            // Advances the main looper's clock by 50 ms and runs what came due, so posted delays
            // elapse a little on every pass.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (top() != null) {
                draw(top().getWindow().getDecorView());
                // A TV is not in touch mode, so a laid-out window gives its first focusable view
                // the focus.
                if (top().getWindow().getDecorView().findFocus() == null) {
                    top().getWindow().getDecorView().requestFocus();
                }
            }
            changed = false;
            // A started service is created and handed its intent, as Android does.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; changed = true) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // An intent with no component, or one naming another package, cannot be built
                // here, so it is recorded in foreign for tests to inspect.
                if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
                    foreign.add(next);
                } else {
                    start(next);
                }
                changed = true;
            }
            // Walked from the top down, so removing an entry never shifts one not yet visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    // Only the front screen is still running; those below were stopped when they
                    // were covered, so they only need destroying.
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    if (wasTop) {
                        gone.pause().stop();
                    }
                    gone.destroy();
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    /**
     * Draws the screen at the current time, as the display does each frame; drawing runs the
     * views' animations.
     */
    public Bitmap draw(View screen) throws Exception {
        // Sets the window's drawing time by reflection, because animations read it when drawn; the
        // view must be attached, or the attach info is null and this call fails.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(screen);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        // A new bitmap is made only when the size changes; a zero width or height is raised to 1
        // because a bitmap cannot be empty.
        if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
            frame = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
        }
        screen.draw(new Canvas(frame));
        return frame;
    }

    /**
     * Settles the app until condition holds, while background threads work.
     */
    public void until(Callable<Boolean> condition) throws Exception {
        // The limit is 20 seconds of wall time, not looper time; the 20 ms sleeps give background
        // threads a turn between passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            settle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + top() + " showing " + texts());
            }
            Thread.sleep(20);
        }
    }

    /**
     * Settles the app until its front screen has stayed the same for a while (1.5 s of its
     * time).
     */
    public void idle() throws Exception {
        // Counts settles in a row with the same front screen, each advancing the looper by at
        // least 50 ms, so 30 of them make about 1.5 s; a change of screen starts the count over.
        for (int quiet = 0; quiet < 30; quiet++) {
            Activity before = top();
            settle();
            if (top() != before) {
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }

    /**
     * The dialog in front, if one shows.
     */
    public static Dialog dialog() {
        // Only the most recently created dialog is checked, so once it is dismissed this returns
        // null even if an older dialog still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * A key of the remote (UP, DOWN, LEFT, RIGHT, CENTER, ENTER, BACK, MENU, or any KEYCODE_
     * name), pressed and released in the window in front.
     */
    public void press(String key) throws Exception {
        // Maps names to key codes: UP becomes KEYCODE_DPAD_UP, CENTER becomes KEYCODE_DPAD_CENTER,
        // BACK becomes KEYCODE_BACK, and a name already starting with KEYCODE_ is used as given.
        int code = KeyEvent.keyCodeFromString(key.startsWith("KEYCODE_") ? key
                : "KEYCODE_" + (key.matches("UP|DOWN|LEFT|RIGHT|CENTER") ? "DPAD_" + key : key));
        // A focus direction exists only for the four arrows; the 0 that every other key gets turns
        // off the focus move below.
        int direction = key.equals("UP") ? View.FOCUS_UP : key.equals("DOWN") ? View.FOCUS_DOWN
                : key.equals("LEFT") ? View.FOCUS_LEFT : key.equals("RIGHT") ? View.FOCUS_RIGHT : 0;
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            // Looked up again for the up event, because the down event may have opened or closed a
            // dialog.
            Dialog dialog = dialog();
            Window window = dialog != null ? dialog.getWindow() : top().getWindow();
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(event) : top().dispatchKeyEvent(event);
            // Arrow keys the window leaves unhandled move the focus, as the view system does.
            View focus = window.getDecorView().findFocus();
            if (!handled && action == KeyEvent.ACTION_DOWN && direction != 0 && focus != null) {
                View next = focus.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            settle();
        }
    }

    /**
     * Keys pressed one after another, each when the app has settled from the last, as a user
     * waits for the screen.
     */
    public void keys(String... keys) throws Exception {
        for (String key : keys) {
            press(key);
            idle();
        }
    }

    /**
     * Types text into the focused field, as the TV's keyboard would.
     */
    public void type(String text) throws Exception {
        // Text goes only to a focused TextView, appended after what it already holds; with any
        // other focus nothing is typed, but the app still settles.
        View focus = top().getWindow().getDecorView().findFocus();
        if (focus instanceof TextView) {
            ((TextView) focus).append(text);
        }
        settle();
    }

    /**
     * The texts shown: the front dialog's, else the top screen's, and the last toast's (toasts
     * stay listed after they fade).
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        Dialog dialog = dialog();
        collect(dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), texts, true);
        // The toast's view skips the on-screen filter, so its texts stay listed even after the
        // toast is gone.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            collect(ShadowToast.getLatestToast().getView(), texts, false);
        }
        return texts;
    }

    /**
     * The texts of view and its children; onScreen leaves out those off the window or faded out.
     */
    private static void collect(View view, List<String> texts, boolean onScreen) {
        // A view that is hidden, outside the window or mostly transparent (alpha under 0.3) is
        // skipped together with its whole subtree.
        if (onScreen && (!view.isShown() || !view.getGlobalVisibleRect(new Rect()) || view.getAlpha() < 0.3f)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, onScreen);
            }
        }
    }
}
