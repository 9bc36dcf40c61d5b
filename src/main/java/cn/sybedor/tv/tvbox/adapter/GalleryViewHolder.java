/*
 * Holds one gallery cell's thumbnail view and the path, sha1 and size last bound into it.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.widget.ImageView;

public class GalleryViewHolder {
    public String path;
    public String sha1;
    public long size;
    public ImageView thumbnail;
	
	final CursorGalleryAdapter owner;
	public GalleryViewHolder(CursorGalleryAdapter owner) {
		this.owner = owner;
	}
}
