/*
 * Tests BaseGallery key handling in two real layouts. show hosts the layout in a new Activity,
 * gives the gallery five string items and attaches listeners that append to events; log returns
 * the events joined by ", " and clears them, so each assertion sees only what the latest steps
 * produced. press sends a key down and up and then idles the main looper for two seconds so
 * scrolling settles. The horizontal gallery moves with LEFT and RIGHT, centres the selected child,
 * ignores RIGHT on its last item and clicks on CENTER, while the section indicator moves with UP
 * and DOWN and ignores RIGHT.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sybedor.tv.tvbox.R;

@RunWith(RobolectricTestRunner.class)
public class BaseGalleryTest {

    /**
     * Shared by every listener set in show and emptied by log.
     */
    private final List<String> events = new ArrayList<String>();

    // The gallery of a real layout, shown in an activity, with five items and listeners that log.
    private BaseGallery show(int layout, int id) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        BaseGallery gallery = (BaseGallery) activity.findViewById(id);
        gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c", "d", "e")));
        // Logs each selection change with its position.
        gallery.setOnItemSelectedListener((g, view, position, rowId) -> events.add("selected " + position));
        gallery.setOnItemClickListener(new OnGalleryItemClickListener() {
            @Override
            public void onGalleryItemClick(GalleryView g, View view, int position, long rowId) {
                events.add("click " + position);
            }

            @Override
            public void onGalleryIdle(GalleryView g) {
                // Logged when the gallery reports it is idle, the last event after a move.
                events.add("idle");
            }
        });
        gallery.setOnScrollListener(new OnSpinnerScrollListener() {
            @Override
            public void onSpinnerStateChanged(KscAbsSpinner spinner, int state) {
                // The state number is logged as given; a move is expected to show state 2 and then
                // state 0.
                events.add("state " + state);
            }

            @Override
            public void onSpinnerScroll(KscAbsSpinner spinner, int dx, int dy, int state) {
            }
        });
        idle();
        return gallery;
    }

    private static void idle() {
        // Two seconds of main looper time let posted work and any scrolling due in that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static boolean press(View view, int keyCode) {
        boolean handled = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // |= makes the result true if either the down or the up event was handled, so assertFalse
        // on it means neither was.
        handled |= view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
        return handled;
    }

    private String log() {
        String s = String.join(", ", events);
        events.clear();
        return s;
    }

    @Test
    public void selectsMovesWithLeftAndRightAndReportsClicks() {
        BaseGallery gallery = show(R.layout.activity_gallery, R.id.activity_gallery_gallery);
        // Setting the adapter already selects item 0.
        assertEquals("selected 0", log());

        press(gallery, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, gallery.getSelectedItemPosition());
        // Expected order of one move: state 2, the new selection, state 0, then idle.
        assertEquals("state 2, selected 1, state 0, idle", log());
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted to reach item 1's view.
        View selected = gallery.getChildAt(1 - gallery.getFirstVisiblePosition());
        assertEquals(gallery.getCenterOfGallery(), gallery.getCenterOfView(selected));
        assertEquals("b", gallery.getItemAtPosition(1));

        press(gallery, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, gallery.getSelectedItemPosition());
        assertEquals("state 2, selected 0, state 0, idle", log());

        // Jumps to the last of the five items; its "selected 4" event stays in the log and appears
        // with the click below.
        gallery.setSelection(4);
        idle();
        // On the last item RIGHT has nowhere to go and is not handled.
        assertFalse(press(gallery, KeyEvent.KEYCODE_DPAD_RIGHT));
        press(gallery, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("selected 4, click 4", log());
    }

    @Test
    public void verticalGalleryMovesWithUpAndDown() {
        BaseGallery gallery = show(R.layout.activity_section, R.id.activity_section_sectionIndicator);
        press(gallery, KeyEvent.KEYCODE_DPAD_DOWN);
        press(gallery, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, gallery.getSelectedItemPosition());
        press(gallery, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, gallery.getSelectedItemPosition());
        // The vertical gallery does not handle RIGHT, and the selection stays at 1.
        assertFalse(press(gallery, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, gallery.getSelectedItemPosition());
    }
}
