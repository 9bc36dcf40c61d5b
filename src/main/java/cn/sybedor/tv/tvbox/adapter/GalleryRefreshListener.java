/*
 * Refreshes the owning SlideGalleryAdapter after an image load reports success, unless that
 * adapter is paused.
 */
package cn.sybedor.tv.tvbox.adapter;

import cn.sybedor.android.utils.DataChangeListener;

class GalleryRefreshListener implements DataChangeListener {
	
    final SlideGalleryAdapter owner;

	GalleryRefreshListener(SlideGalleryAdapter slideGalleryAdapter) {
		owner = slideGalleryAdapter;
	}

	@Override
	public void onDataChanged(String key, String path, boolean success) {
		if (success && !owner.paused) {
			owner.notifyDataSetChanged();
		}
	}
}
