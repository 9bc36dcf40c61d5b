/*
 * Shows local photo albums, one entry per image bucket from the device's external images, and
 * opens a slide show for the chosen bucket. loadData restarts a BucketCursorLoader with id 2501.
 * When it finishes, updateEmptyState hands the loader's buckets to the gallery and hides the
 * progress indicator. A media receiver is registered while the screen is started, and page show
 * and hide events are reported on create and destroy.
 */
package cn.sybedor.tv.tvbox;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.view.View;

import cn.sybedor.tv.tvbox.adapter.PhotoEventListAdapter;
import cn.sybedor.tv.tvbox.media.Bucket;
import cn.sybedor.tv.tvbox.media.BucketCursorLoader;
import cn.sybedor.tv.tvbox.receiver.ReceiverRegistrar;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;

public class LocalGalleryActivity extends BaseGalleryActivity {

	private View guideView;

	/**
	 * Registered in onStart and unregistered in onStop, so it is active only while the screen is
	 * started.
	 */
	private BroadcastReceiver receiver = new LocalGalleryMediaReceiver(this);

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {

		Loader<?> loader = null;

		// Only id 2501 gets a loader; any other id returns null.
		switch (id) {
			case 2501:
				// The bundle keys must match those set in loadData; a missing selection comes back
				// null.
				loader = new BucketCursorLoader(this,
						(Uri) bundle.getParcelable("load_data_uri"),
						null,
						bundle.getString("load_data_selection"),
						null,
						bundle.getString("load_data_order"));
				break;
		}
		return loader;
	}

	@Override
	public void updateEmptyState(Loader loader, Cursor cursor) {
		super.updateEmptyState(loader, cursor);
		if (loader instanceof BucketCursorLoader) {
			// The buckets are taken from the loader, not from the cursor argument.
			setItems(((BucketCursorLoader) loader).getBuckets());
		}
		dismissProgress();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		updateEmptyState(loader, (Cursor) data);
	}

	@Override
	public void onGalleryItemClick(GalleryView galleryView, View view,
                            int position, long id) {
		// The bucket's time, path and id go to the slide show as extras, along with the local
		// flag.
		Bucket bucket = (Bucket) getAdapter().getItem(position);
		Intent intent = new Intent(this, LocalSlideShowActivity.class);
		intent.putExtra("create_time", bucket.dateAdded);
		intent.putExtra("parent_path", bucket.path);
		intent.putExtra("bucket_id", bucket.bucketId);
		intent.putExtra("is_local", isLocal());
		startActivity(intent);
	}

	@Override
	protected void initData() {
		showProgress(R.string.loading);
		super.initData();
	}

	@Override
	protected void loadData() {
		showProgress(R.string.loading);
		Bundle bundle = new Bundle();
		bundle.putParcelable("load_data_uri", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Sorting by bucket_id keeps each bucket's rows together, newest first within the bucket.
		String orderBy = "bucket_id , date_added DESC ";
		bundle.putString("load_data_order", orderBy);
		// restartLoader drops any earlier loader with id 2501 and queries again with this bundle,
		// so each call reloads.
		getSupportLoaderManager().restartLoader(2501, bundle, this);
	}

	@Override
	protected boolean isLocal() {
		return true;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The adapter must be set here, since onCreate reads its account for the page report.
		setAdapter(new PhotoEventListAdapter(this));

		guideView = findViewById(R.id.activity_gallery_guide_login);
		guideView.setVisibility(View.GONE);
	}

	@Override
	protected void initExtra() {
		if (titleText != null) {
			titleText.setText(R.string.title_local_album);
		}
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_album);
		}
	}

	@Override
	public void onBackPressed() {
		// The progress indicator is dismissed before finishing so it does not outlive the screen.
		dismissProgress();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_local_album);
		// Pairs with the hide report in onDestroy.
		reportPage(getAdapter().getAccount(), titleName, "show", "");
	}

	@Override
	protected void onDestroy() {
		reportPage(getAdapter().getAccount(), titleName, "hide", "");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// The receiver is registered before super.onStart runs.
		ReceiverRegistrar.register(this, receiver);
		super.onStart();
	}

	@Override
	protected void onStop() {
		ReceiverRegistrar.unregister(this, receiver);
		super.onStop();
	}
}
