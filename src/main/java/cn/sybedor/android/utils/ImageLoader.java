/*
 * One background HandlerThread does all decoding, and every result returns on the main looper.
 * load first checks the cache by key and exact size. On a miss it posts a job that either decodes
 * the path directly or asks the thumb service for a thumbnail path and decodes that file. Both
 * routes end in finish, which stores any bitmap through putEntry and then tells the listener, on
 * the UI thread, whether the load succeeded. release comes last: it stops the thread and empties
 * the cache.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView.ScaleType;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IThumbService;
import cn.sybedor.android.service.aidl.Result;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images off the UI thread, from local files, from assets and from cloud files through
 * the thumb service, and keeps them by key with the size they were asked at. A load answers at
 * once from the cache; otherwise it returns null and tells its listener on the UI thread when
 * the image is ready.
 */
public class ImageLoader {
    private final Context context;
    /**
     * Started in the constructor and stopped only by release. Its looper runs every decode job in
     * posting order, one at a time.
     */
    private final HandlerThread thread;
    private final Handler handler;
    /**
     * Listener calls are posted here, so onDataChanged always runs on the main thread, whichever
     * thread finished the load.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final LruCache<Object, CacheEntry> cache;
    private volatile IThumbService thumbService;

    public ImageLoader(Context context) {
        this.context = context;
        thread = new HandlerThread("ImageLoader");
        thread.start();
        handler = new Handler(thread.getLooper());
        // The budget is one eighth of the maximum heap, counted in KiB. For example, a 256 MiB
        // maximum gives 32768 KiB of entries.
        cache = new LruCache<Object, CacheEntry>((int) (Runtime.getRuntime().maxMemory() / 8 / 1024)) {
            @Override
            protected int sizeOf(Object key, CacheEntry entry) {
                Object value = entry.getValue();
                // A bitmap costs its byte count in KiB plus one, so a 1920x1080 ARGB_8888 bitmap
                // of 8294400 bytes costs 8101. Any other value costs 1, never 0.
                return value instanceof Bitmap ? ((Bitmap) value).getByteCount() / 1024 + 1 : 1;
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    public void setThumbService(IThumbService service) {
        thumbService = service;
    }

    /**
     * The image cached for key at this size, or null.
     */
    public Drawable getCachedDrawable(String key, int width, int height, ScaleType scaleType) {
        CacheEntry entry = cache.get(key);
        // A hit needs the exact width and height the bitmap was decoded at. The same key at
        // another size is a miss, and its reload replaces the entry.
        if (entry == null || entry.width != width || entry.height != height
                || !(entry.getValue() instanceof Bitmap)) {
            return null;
        }
        // Each hit wraps the cached bitmap in a new BitmapDrawable, and all these drawables share
        // that one bitmap.
        return new BitmapDrawable(context.getResources(), (Bitmap) entry.getValue());
    }

    /**
     * A local image file.
     */
    public Drawable loadDrawable(String key, int width, int height, ScaleType scaleType, String path,
            DataChangeListener listener) {
        return load(key, width, height, null, path, false, listener);
    }

    /**
     * An image in the app's assets, such as "sample_album/1.jpg".
     */
    public Drawable loadThumbnail(String key, int width, int height, ScaleType scaleType, String path,
            DataChangeListener listener) {
        return load(key, width, height, null, path, true, listener);
    }

    /**
     * A cloud file of account (with none, of the sample area), key being its sha1: the thumb
     * service fetches its thumbnail and answers with the thumbnail's local path.
     */
    public Drawable loadDrawableForAccount(String key, int width, int height, ScaleType scaleType,
            String account, String path, DataChangeListener listener) {
        return load(key, width, height, account == null ? "" : account, path, false, listener);
    }

    private Drawable load(final String key, final int width, final int height, final String account,
            final String path, final boolean asset, final DataChangeListener listener) {
        Drawable cached = getCachedDrawable(key, width, height, null);
        if (cached == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null account selects direct decoding, as loadDrawable and loadThumbnail
                    // pass. loadDrawableForAccount never passes null, even with no account it
                    // passes "", so it always goes through the thumb service.
                    if (account == null) {
                        finish(key, width, height, path, decode(path, asset, width, height), listener);
                        return;
                    }
                    try {
                        // If thumbService is not set yet, or the remote call fails, the exception
                        // is caught below, so the listener still hears of the failure.
                        thumbService.loadThumb(account, path, key, width, height, null, new ICallback.Stub() {
                            @Override
                            public void done(Result result) {
                                // On success the result's data is taken as the thumbnail's local
                                // file path. It is decoded as a file, never as an asset.
                                Object thumb = result.getError() == null ? result.getData() : null;
                                finish(key, width, height, path,
                                        thumb == null ? null : decode((String) thumb, false, width, height), listener);
                            }
                        });
                    } catch (Exception e) {
                        finish(key, width, height, path, null, listener);
                    }
                }
            });
        }
        // Null on a miss. The job is posted even when an identical load is already queued, so one
        // key can be decoded twice.
        return cached;
    }

    public void invalidate(String key) {
        cache.remove(key);
    }

    /**
     * Every decoded image enters the cache here; a subclass may change the entry's value.
     */
    protected CacheEntry putEntry(Object key, CacheEntry entry) {
        cache.put(key, entry);
        return entry;
    }

    /**
     * Stops the loader thread and drops the cache and the thumb service.
     */
    public void release() {
        // quit discards jobs still queued, so their listeners are never called, and loads posted
        // after this do not run.
        thread.quit();
        cache.evictAll();
        thumbService = null;
    }

    /**
     * The listener receives the path the load was asked with, not the thumbnail path the service
     * returned.
     */
    private void finish(final String key, int width, int height, final String path, Bitmap bitmap,
            final DataChangeListener listener) {
        final boolean success = bitmap != null;
        if (success) {
            // A failed load leaves the cache untouched, so an older entry for this key at another
            // size survives.
            putEntry(key, new CacheEntry(bitmap, width, height));
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChanged(key, path, success);
            }
        });
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers width x height.
     */
    private Bitmap decode(String path, boolean asset, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only reads the image's dimensions into outWidth and outHeight; it
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = open(path, asset)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Halving continues while the next halving still covers both sides. For example,
            // 4000x3000 at 960x540 passes at 2 (2000x1500) and at 4 (1000x750) but not at 8
            // (500x375), so sample ends at 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The stream is opened again because the bounds pass has consumed the first one.
            try (InputStream in = open(path, asset)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            // A missing file or asset gives null, which finish treats as a failed load.
            return null;
        }
    }

    private InputStream open(String path, boolean asset) throws IOException {
        return asset ? context.getAssets().open(path) : new FileInputStream(path);
    }
}
