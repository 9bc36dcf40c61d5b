/*
 * Receives clicks on a gallery's selected item, and a notice each time its scroll state returns to
 * idle.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import android.view.View;

/**
 * Clicks on a gallery's selected item (center/enter key or a tap), and the end of each movement.
 */
public interface OnGalleryItemClickListener {

	void onGalleryItemClick(GalleryView galleryView, View view, int position, long id);

	void onGalleryIdle(GalleryView galleryView);
}
