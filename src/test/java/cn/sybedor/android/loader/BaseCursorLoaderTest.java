/*
 * Checks that BaseCursorLoader queries the provider at its Uri and hands back the cursor under the
 * id it was registered with.
 */
package cn.sybedor.android.loader;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.content.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Idle;
import cn.sybedor.QueryProvider;

@RunWith(RobolectricTestRunner.class)
public class BaseCursorLoaderTest {
    /**
     * Static so the test can read the Uri that the provider instance Robolectric created was asked
     * for.
     */
    static Uri queried;

    public static class PhotoProvider extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            queried = uri;
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {"/a.jpg"});
            cursor.addRow(new Object[] {"/b.jpg"});
            return cursor;
        }
    }

    @Test
    public void queriesItsUriAndReportsItsId() throws Exception {
        Robolectric.setupContentProvider(PhotoProvider.class, "photos");
        Uri uri = Uri.parse("content://photos/recent?limit=3");
        final BaseCursorLoader loader = new BaseCursorLoader(RuntimeEnvironment.getApplication(), uri,
                null, null, null, "date_added DESC");
        // A one-slot array lets the anonymous listener hand the loaded data back to the test.
        final Object[] result = new Object[1];
        loader.registerListener(2500, new Loader.OnLoadCompleteListener<Object>() {
            @Override
            public void onLoadComplete(Loader<Object> l, Object data) {
                result[0] = data;
            }
        });
        loader.startLoading();
        // The listener may be called later, so the test waits for it before checking anything.
        Idle.until(() -> result[0] != null);

        assertEquals(uri, queried);
        // Two rows, the ones the provider added.
        assertEquals(2, ((Cursor) result[0]).getCount());
        assertEquals(2500, loader.getLoaderId());
    }
}
