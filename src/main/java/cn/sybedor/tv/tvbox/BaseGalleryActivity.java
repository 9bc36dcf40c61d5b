/*
 * Builds a gallery screen on the title bar activity. initViews finds the gallery and registers
 * this class for its click, selection and scroll events, and subclasses fill it through loadData,
 * setAdapter and setItems. Scroll state changes toggle the adapter's scrolling flag, selection
 * updates the page counter in the extra title text, and a loader's cursor count shows or hides the
 * empty view. setAdapter writes through the gallery field, which only initViews sets.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.tv.tvbox.adapter.PhotoEventBaseAdapter;
import cn.sybedor.tv.tvbox.media.BucketStats;
import cn.sybedor.tv.uisupport.widget.ItemScaleGallery;
import cn.sybedor.tv.uisupport.widget.gallery.BaseGallery;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;
import cn.sybedor.tv.uisupport.widget.gallery.KscAbsSpinner;
import cn.sybedor.tv.uisupport.widget.gallery.OnGalleryItemClickListener;
import cn.sybedor.tv.uisupport.widget.gallery.OnGalleryItemSelectedListener;
import cn.sybedor.tv.uisupport.widget.gallery.OnSpinnerScrollListener;

import java.util.List;

/**
 * Base gallery screen. Subclasses supply loadData and isLocal and set the adapter. Clicking an
 * item opens the cloud photo viewer for that bucket.
 */
public abstract class BaseGalleryActivity extends TitleBarActivity implements
		OnSpinnerScrollListener, OnGalleryItemClickListener,
		OnGalleryItemSelectedListener {

	/**
	 * Null until a subclass calls setAdapter; the scroll callback checks for null, while
	 * onItemSelected, setItems and onRestart use it unchecked.
	 */
	private PhotoEventBaseAdapter adapter;
	boolean initialized = false;

	private BaseGallery gallery;

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {

	}

	public void updateEmptyState(android.support.v4.content.Loader loader, Cursor data) {
		// A null or closed cursor counts as empty, so the empty view shows; a cursor with 3 rows
		// hides it.
		int count = (data == null || data.isClosed()) ? 0 : data.getCount();
		findViewById(android.R.id.empty).setVisibility(
				count == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		// The loader result is cast to Cursor, so any other result type throws ClassCastException
		// here.
		updateEmptyState(loader, (Cursor) data);
	}

	@Override
	public void onServiceReady(ServiceManager serviceHolder, int requestCode,
			Bundle bundle) {

	}

	protected void setAdapter(PhotoEventBaseAdapter adapter) {
		this.adapter = adapter;
		gallery.setAdapter(this.adapter);
	}

	@Override
	public void onSpinnerStateChanged(KscAbsSpinner spinner, int state) {
		// State 0 clears the adapter's scrolling flag and states 1 and 2 set it; any other value
		// leaves the flag as it was.
		switch (state) {
		// idle
		case 0:
			if (null != adapter)
				adapter.setScrolling(false);
			break;
		// scrolling
		case 1:
		case 2:
			if (null != adapter)
				adapter.setScrolling(true);
			break;
		}
	}

	@Override
	public void onSpinnerScroll(KscAbsSpinner spinner, int dx,
			int dy, int state) {

	}

	@Override
	public void onGalleryIdle(GalleryView galleryView) {

	}

	@Override
	public void onGalleryItemClick(GalleryView galleryView, View view, int position,
			long id) {
		// The item at position must be a BucketStats.
		BucketStats bucket = (BucketStats) gallery.getItemAtPosition(position);

		Intent intent = new Intent(this, RemoteSlideShowActivity.class);
		intent.putExtra("create_time", bucket.dateAdded);
		intent.putExtra("parent_path", bucket.path);
		// A cloud folder's path is also its bucket id.
		intent.putExtra("bucket_id", bucket.path);
		intent.putExtra("is_local", isLocal());
		startActivity(intent);
	}

	protected void setItems(List items) {
		adapter.setItems(items);
	}

	@Override
	protected void initData() {

		loadData();
	}

	@Override
	public void onItemSelected(GalleryView galleryView, View view,
			int position, long id) {
		// The counter is 1-based: selecting position 0 of 12 items gives page 1 of 12.
		updatePageCount(position, adapter.getCount());
	}

	private void updatePageCount(int position, int total) {
		// Skipped when the title bar has no extra text view or the adapter is empty, so no count
		// over zero items is written.
		if (extraText != null && total > 0) {
			String text = String.format(getResources().getString(
					R.string.page_count), position + 1, total);
			extraText.setText(text);
		}
	}

	protected abstract void loadData();

	protected abstract boolean isLocal();

	@Override
	protected void initViews() {
		super.initViews();
		// The layout view must be an ItemScaleGallery; it is kept through its BaseGallery type.
		gallery = (ItemScaleGallery) findViewById(R.id.activity_gallery_gallery);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
		gallery.setFeedBackBackAnimation(true);
		gallery.setOnScrollListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gallery;
	}

	protected PhotoEventBaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		// Rebinds the gallery items when the activity comes back; the adapter must already be set,
		// or this throws NullPointerException.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}
}
