package cn.sybedor.tv.tvbox.adapter;

import android.widget.ImageView;

/**
 * Per-row state kept in the row view's tag. imageUrl is the path handed to the loader and cacheKey
 * is its cache key.
 */
public class GalleryViewHolder2 {
	
    public ImageView thumbnail;
    public String cacheKey;
    public String imageUrl;
    final SlideGalleryAdapter owner;

	public GalleryViewHolder2(SlideGalleryAdapter slideGalleryAdapter) {
		owner = slideGalleryAdapter;
	}
}
