/*
 * Sets up the about screen on the title-and-gallery base by giving it the activity_about layout,
 * the about title text and the about title icon. The data, adapter, service and gallery callbacks
 * are all empty, so the screen shows only what the layout and the title hold.
 */
package cn.sybedor.tv.tvbox;

import android.os.Bundle;
import android.view.View;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;

public class AboutActivity extends TitleGalleryActivity {

	public AboutActivity() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		super.initViews();

	}

	@Override
	protected void setupGallery() {
		// Each title view is checked for null before use, so a layout that lacks one still works.
		if (titleText != null) {
			titleText.setText(R.string.title_about);
		}
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_about);
		}
	}

	@Override
	protected void setupAdapter() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public void onServiceReady(ServiceManager serviceHolder, int reqId, Bundle data) {

	}

	@Override
	public void onNothingSelected(GalleryView galleryView) {

	}

	@Override
	public void onGalleryItemClick(GalleryView galleryView, View view, int pos, long id) {

	}

	@Override
	public void onItemSelected(GalleryView galleryView, View view, int position, long id) {

	}

}
