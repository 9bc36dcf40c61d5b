/*
 * Refreshes a gallery when a thumbnail load succeeds. Failed loads and loads that finish
 * mid-scroll are dropped; setScrolling(false) rebinds those cells later.
 */
package cn.sybedor.tv.tvbox.adapter;

import cn.sybedor.android.utils.DataChangeListener;

class GalleryChangeListener implements DataChangeListener {
	
	final CursorGalleryAdapter gallery;
	
	GalleryChangeListener(CursorGalleryAdapter gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onDataChanged(final String key, final String path,
			final boolean success) {
		if (!success || gallery.scrolling) {
			return;
		}
		
		gallery.notifyDataSetChanged();
	}

}
