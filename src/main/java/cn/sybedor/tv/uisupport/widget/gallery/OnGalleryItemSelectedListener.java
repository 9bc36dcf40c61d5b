/*
 * Receives each change of a gallery's selected position, once per change, with the adapter's item
 * id for it.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import android.view.View;

/**
 * Selection changes of a gallery. onNothingSelected is called when the adapter empties.
 */
public interface OnGalleryItemSelectedListener {

	void onItemSelected(GalleryView galleryView, View view, int position, long id);

	/**
	 * Empty by default, so an implementation needs only onItemSelected.
	 */
	default void onNothingSelected(GalleryView galleryView) {
	}
}
