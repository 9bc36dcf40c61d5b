/*
 * Asks the LoaderManager for the three newest files under the base path: load() packs a file-list
 * URI and an order clause into a Bundle and restarts loader 2501, whose onCreateLoader reads those
 * keys to build the cursor loader.
 */
package cn.sybedor.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import cn.sybedor.android.provider.FileProviderUris;
import cn.sybedor.android.provider.FileType;
import cn.sybedor.android.provider.RefreshPolicy;

// 最近更新文件
public class RecentFileLoader extends BaseCursorLoader {
	public RecentFileLoader(Context context, String name, LoaderManager loaderManager, String basePath) {
		super(context, name, loaderManager, basePath);
	}
	
	@Override
	public void load() {
		Bundle args = new Bundle();
		args.putParcelable("load_data_uri",
						   FileProviderUris.buildFileListUri(getBasePath(),
							   0,
							   127,
							   FileType.FILE,
							   0,
							   null,
							   RefreshPolicy.AUTO,
							   true));
		// No selection key is put, so onCreateLoader reads null and the query is unfiltered; the
		// row limit rides in the order clause.
		args.putString("load_data_order", "create_time DESC limit 3");
		// Needs the LoaderManager given to the constructor; restarting replaces any earlier load
		// with these arguments.
		getLoaderManager().restartLoader(2501, args, this);
	}
}
