/*
 * Tests the loading rules of RotateImageCache. A first request for a key returns null and reports
 * later through DataChangeListener, which records key=success and whether the callback ran on the
 * main looper. A local file, an asset path through loadThumbnail and a missing file are requested,
 * and Idle.until waits for all three callbacks. Later requests with the same key, size and scale
 * type are answered from the cache, and invalidate removes a key.
 */
package cn.sybedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView.ScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Idle;
import cn.sybedor.android.utils.DataChangeListener;

@RunWith(RobolectricTestRunner.class)
public class RotateImageCacheTest {
    private final List<String> loaded = new ArrayList<String>();
    /**
     * Starts true; &= keeps it true only if every callback ran on the main looper.
     */
    private boolean onMainThread = true;

    private final DataChangeListener listener = new DataChangeListener() {
        @Override
        public void onDataChanged(String key, String path, boolean success) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            loaded.add(key + "=" + success);
        }
    };

    @Test
    public void decodesFilesAndAssetsOffTheUiThreadThenAnswersFromCache() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 PNG so the local decode has something to succeed on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RotateImageCache cache = new RotateImageCache(RuntimeEnvironment.getApplication());

        // Null means not cached yet; the result arrives through the listener.
        assertNull(cache.loadDrawable("local", 20, 15, ScaleType.CENTER_CROP, photo.getPath(), listener));
        assertNull(cache.loadThumbnail("sample", 20, 15, ScaleType.CENTER_CROP, "sample_album/sample_1.png", listener));
        // A path that doesn't exist still calls the listener, with success false.
        assertNull(cache.loadDrawable("missing", 20, 15, ScaleType.CENTER_CROP, "/no/such.png", listener));
        Idle.until(() -> loaded.size() == 3);
        // Callbacks are expected in the order the requests were made.
        assertEquals("[local=true, sample=true, missing=false]", loaded.toString());
        assertTrue(onMainThread);

        // Same key, size and scale type as before, so the drawable now comes straight from the
        // cache.
        assertNotNull(cache.loadDrawable("local", 20, 15, ScaleType.CENTER_CROP, photo.getPath(), listener));
        assertNotNull(cache.getCachedDrawable("sample", 20, 15, ScaleType.CENTER_CROP));
        // A height of 20 instead of 15 misses the cache, so the size is part of the lookup.
        assertNull(cache.getCachedDrawable("sample", 20, 20, ScaleType.CENTER_CROP));
        // Invalidating the key must make the same lookup miss afterwards.
        cache.invalidate("local");
        assertNull(cache.getCachedDrawable("local", 20, 15, ScaleType.CENTER_CROP));
        cache.release();
    }
}
