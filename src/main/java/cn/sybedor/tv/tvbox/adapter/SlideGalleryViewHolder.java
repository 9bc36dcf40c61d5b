/*
 * Keeps one row's thumbnail view and its loader data, plus a reference back to the
 * SlideGalleryAdapter that created it. The public fields are filled after construction.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.widget.ImageView;

/**
 * Per-row state kept in the row view's tag: the path handed to the loader, and its cache key.
 */
public class SlideGalleryViewHolder {
	
    public ImageView thumbnail;
    public String path;
    public String key;
    /**
     * Set once in the constructor and never changed.
     */
    final SlideGalleryAdapter owner;

	public SlideGalleryViewHolder(SlideGalleryAdapter slideGalleryAdapter) {
		owner = slideGalleryAdapter;
	}
}
