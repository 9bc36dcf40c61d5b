/*
 * Lists the cloud's top-level folders through a cursor loader. initData reads the sample flag and
 * shows progress before the base class's initData runs. loadData packs the list uri and sort order
 * into a bundle for loader 2501, and onCreateLoader unpacks them into a KssCursorLoader.
 * updateEmptyState hands the loader's items to the adapter and hides the progress.
 */
package cn.sybedor.tv.tvbox;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;

import cn.sybedor.android.provider.FileProviderUris;
import cn.sybedor.android.provider.FileType;
import cn.sybedor.android.provider.RefreshPolicy;
import cn.sybedor.tv.tvbox.adapter.PhotoEventArrayAdapter;
import cn.sybedor.tv.tvbox.media.KssCursorLoader;
import cn.sybedor.tv.tvbox.media.KssItem;

/**
 * The cloud albums, or with the "isSample" extra the sample album: the cloud's top folders,
 * newest photos first. Without a logged-in account the cloud shows its sample area.
 */
public class RemoteGalleryActivity extends BaseGalleryActivity {
	protected boolean isSample;

	@Override
	protected void initData() {
		// isSample only chooses the title in initExtra; the query in loadData is the same either
		// way.
		isSample = getIntent().getBooleanExtra("isSample", false);
		showProgress(R.string.loading);
		super.initData();
	}

	@Override
	protected void loadData() {
		Bundle bundle = new Bundle();
		// The uri asks for folders under "/" with automatic refresh. The other arguments are
		// passed as they stand.
		bundle.putParcelable("load_data_uri", FileProviderUris.buildFileListUri("/", 1, 1, FileType.FOLDER, 0,
				null, RefreshPolicy.AUTO, true));
		// Sorting by KssItem.dateColumn in descending order puts the newest items first.
		bundle.putString("load_data_order", KssItem.dateColumn + " DESC");
		// restartLoader drops any earlier loader with id 2501, so each loadData call queries again
		// with this bundle.
		getSupportLoaderManager().restartLoader(2501, bundle, this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		return new KssCursorLoader(this, (Uri) bundle.getParcelable("load_data_uri"), null, null, null,
				bundle.getString("load_data_order"));
	}

	@Override
	public void updateEmptyState(Loader loader, Cursor cursor) {
		super.updateEmptyState(loader, cursor);
		// The cast holds because onCreateLoader only ever builds a KssCursorLoader.
		setItems(((KssCursorLoader) loader).getItems());
		// Runs on every load result, so the progress shown in initData ends with the first one.
		dismissProgress();
	}

	@Override
	protected boolean isLocal() {
		return false;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setAdapter(new PhotoEventArrayAdapter(this));
	}

	@Override
	protected void initExtra() {
		// The title views can be null in layouts without them, so each is checked first.
		if (titleText != null) {
			titleText.setText(isSample ? R.string.title_sample_album : R.string.title_cloud_album);
		}
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_album);
		}
	}
}
