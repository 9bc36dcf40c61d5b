/*
 * Tests ImageSlideShow inside the real activity_slideshow layout, hosted by a plain Activity. Time
 * is moved forward by idling the main Looper, so a slide change is seen through getDisplayedChild
 * after slideInterval plus 100 ms. The tests check that setImageDrawable puts the drawable into
 * the next child and makes it current, that a show started before its window is visible runs once
 * it becomes visible, and that screen-off and user-present broadcasts stop and restart the show.
 */
package cn.sybedor.tv.uisupport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sybedor.tv.tvbox.R;

@RunWith(RobolectricTestRunner.class)
public class ImageSlideShowTest {

    /**
     * Built per test instance, and JUnit makes a new instance for each test, so every test gets
     * its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // The slide show of the real layout. Robolectric keeps an activity's window hidden from its
    // views until the window manager's part, done here, reports it visible.
    private ImageSlideShow show() {
        activity.setContentView(R.layout.activity_slideshow);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ImageSlideShow show = (ImageSlideShow) activity.findViewById(R.id.activity_slideshow_slideImage);
        show.setAnimations(R.anim.fade_in, R.anim.fade_out);
        // Runs the layout and visibility work queued on the main looper before the test touches
        // the view.
        idle(Duration.ofMillis(100));
        return show;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void showsANewDrawableInItsNextChild() {
        ImageSlideShow show = show();
        // Taken before the drawable is set; afterwards this same child must be the current one and
        // hold the drawable.
        View next = show.getNextView();
        Drawable drawable = new ColorDrawable(0xffff0000);
        show.setImageDrawable(drawable);
        assertSame(next, show.getCurrentView());
        assertSame(drawable, ((ImageView) next).getDrawable());
    }

    @Test
    public void aShowStartedBeforeItsWindowShowsRunsOnceItDoes() {
        activity.setContentView(R.layout.activity_slideshow);
        ImageSlideShow show = (ImageSlideShow) activity.findViewById(R.id.activity_slideshow_slideImage);
        show.setAnimations(R.anim.fade_in, R.anim.fade_out);
        // Started while the window is still hidden; this order is what the test is about.
        show.start();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // One interval plus a 100 ms margin allows exactly one move, from child 0 to child 1.
        idle(Duration.ofMillis(show.slideInterval + 100));
        assertEquals(1, show.getDisplayedChild());
    }

    @Test
    public void screenReceiverStopsAndRestartsTheSlideShow() {
        ImageSlideShow show = show();
        show.start();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A full interval passes with child 0 still shown, so the screen-off broadcast stopped the
        // timer.
        idle(Duration.ofMillis(show.slideInterval + 100));
        assertEquals(0, show.getDisplayedChild());

        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // After user present, one interval moves the show on to child 1.
        idle(Duration.ofMillis(show.slideInterval + 100));
        assertEquals(1, show.getDisplayedChild());
    }
}
