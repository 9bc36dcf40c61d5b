/*
 * Base for screens that show a title bar above a TitleItemGallery. onCreate runs initData, then
 * initViews, then sends a show page report, and onDestroy sends the matching hide report.
 * initViews finds the title views and lets the subclass run setupGallery and setupAdapter. Then,
 * if the layout has the gallery, it binds a new TitleItemAdapter over items and selects
 * selectedIndex. The click, selection and idle callbacks are empty here, so subclasses override
 * them.
 */
package cn.sybedor.tv.tvbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sybedor.tv.tvbox.adapter.TitleItemAdapter;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;
import cn.sybedor.tv.uisupport.widget.gallery.OnGalleryItemClickListener;
import cn.sybedor.tv.uisupport.widget.gallery.OnGalleryItemSelectedListener;
import cn.sybedor.widget.TitleItemGallery;

import java.util.List;

public abstract class TitleGalleryActivity extends TvBaseActivity implements
		OnGalleryItemClickListener, OnGalleryItemSelectedListener {

	public TextView titleText;
	public TextView subtitleText;
	public TextView extraText;
	public ImageView titleIcon;

	public TitleItemGallery gallery;
	public TitleItemAdapter adapter;
	public List items;

	private String pageLabel;
	public String currentAccount;
	public String currentDisplayName;

	public int selectedIndex = 0;

	public boolean isFirstLoad = true;

	@Override
	public void onGalleryIdle(GalleryView galleryView) {

	}

	@Override
	public void onGalleryItemClick(GalleryView galleryView, View view, int position,
			long id) {

	}

	protected abstract void initData();

	@Override
	public void onItemSelected(GalleryView galleryView, View view,
			int position, long id) {

	}

	protected void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		extraText = (TextView) findViewById(R.id.extra_text);
		titleIcon = (ImageView) findViewById(R.id.title_icon);

		setupGallery();
		setupAdapter();

		// The adapter is built after setupGallery and setupAdapter, so it sees whatever items and
		// selectedIndex those calls left; a layout without this view leaves gallery and adapter
		// null.
		gallery = (TitleItemGallery) findViewById(R.id.activity_titleItemGallery);
		if (null != gallery) {
			adapter = new TitleItemAdapter(this, items);
			gallery.setAdapter(adapter);
			gallery.setSelection(selectedIndex);
			gallery.setOnItemClickListener(this);
			gallery.setOnItemSelectedListener(this);
		}

	}

	protected abstract void setupGallery();

	protected abstract void setupAdapter();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		// pageLabel is set only after initViews, so it is still null during initData and
		// initViews; AlbumActivity gives Album.
		this.pageLabel = this.getClass().getSimpleName()
				.replace("Activity", "");
		// The show report uses currentAccount, which initData is expected to set. The hide report in
		// onDestroy uses the same key and label.
		reportPage(currentAccount, pageLabel, "show", "");
	}

	@Override
	protected void onDestroy() {
		reportPage(currentAccount, pageLabel, "hide", "");
		super.onDestroy();
	}
}
