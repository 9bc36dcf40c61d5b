/*
 * Adapts a list of BaseItem objects to slide-gallery thumbnails drawn through the application's
 * thumbnail ImageLoader. While paused, only cached drawables are used. Otherwise a load is
 * started, and GalleryRefreshListener calls notifyDataSetChanged on success so the rebind can find
 * the drawable. setPaused(false) rebinds at once.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.sybedor.android.utils.DataChangeListener;
import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.tv.tvbox.Dimens;
import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.TVBoxApplication;
import cn.sybedor.tv.tvbox.media.BaseItem;

import java.util.List;

public class SlideGalleryAdapter extends BaseInflaterAdapter {
	
    protected final DataChangeListener loadListener = new GalleryRefreshListener(this);
    /**
     * Taken from TVBoxApplication at construction. When it is null, loadImage leaves the thumbnail
     * as it was.
     */
    private ImageLoader imageLoader;
    /**
     * Package-visible so GalleryRefreshListener can skip refreshes while paused.
     */
    boolean paused;
    
	public SlideGalleryAdapter(Context context, List list) {
		super(context, list);
		imageLoader = TVBoxApplication.getThumbManager();
	}
	
	private void loadImage(ImageView thumbnail, String path,
			String key) {
		if (imageLoader != null) {
			Drawable d;
			if (paused) {
				d = imageLoader.getCachedDrawable(key, Dimens.slideThumbWidth, Dimens.slideThumbHeight, ScaleType.CENTER_CROP);
			} else {
				d = imageLoader.loadDrawable(key, Dimens.slideThumbWidth, Dimens.slideThumbHeight, ScaleType.CENTER_CROP, 
							path, loadListener);
			}
			// On a miss the default image shows until a later rebind finds the drawable.
			if (d != null) {
				thumbnail.setImageDrawable(d);
			} else {
				thumbnail.setImageResource(R.drawable.icon_default_image);
			}
		}
	}
	
    protected View createView(Context context, BaseItem item, ViewGroup parent) {
    	// Inflated without a parent. The holder stored in the root's tag is what bindView reads
    	// back.
    	View root = inflater.inflate(R.layout.adapter_slide_gallery_item, null);

        SlideGalleryViewHolder holder = new SlideGalleryViewHolder(this);
        
        parent.indexOfChild(root);
        holder.thumbnail = (ImageView) root.findViewById(R.id.adapter_slide_gallery_item_thumbnail);
        root.setTag(holder);
        return root;
    }

    /**
     * The Object overloads cast to BaseItem, so every list element must be one.
     */
    @Override
    protected View createView(Context context, Object item, ViewGroup parent) {
        return createView(context, (BaseItem) item, parent);
    }
    
	protected void bindView(Context context, BaseItem item, View view) {
		SlideGalleryViewHolder holder = (SlideGalleryViewHolder) view.getTag();
		// item.key is the loader's cache key and item.path the file it loads.
		holder.key = item.key;
		holder.path = item.path;
		loadImage(holder.thumbnail, holder.path, holder.key);
	}

	@Override
	protected void bindView(Context context, Object item, View view) {
		bindView(context, (BaseItem) item, view);
	}

	/**
	 * Resuming calls notifyDataSetChanged so views that were bound from the cache alone get their
	 * loads started.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			notifyDataSetChanged();
		}
	}
}
