/*
 * Asks the support LoaderManager to query external image media, newest first, passing the query
 * URI and sort order to BaseCursorLoader in a Bundle.
 */
package cn.sybedor.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;

public class RecentImagesLoader extends BaseCursorLoader {

    public RecentImagesLoader(Context context, String name, android.support.v4.app.LoaderManager loaderManager,
            String localPath) {
		super(context, name, loaderManager, localPath);
	}

    @Override
    public void load() {
        Bundle b = new Bundle();

        // the three most recently added images
        b.putParcelable("load_data_uri",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        b.putString("load_data_order", "date_added DESC limit 3");
        
        // restartLoader with the fixed id 2500 discards any earlier load under that id and starts
        // again with these arguments.
        getLoaderManager().restartLoader(
                2500, b, this);
    }
}
