/*
 * Base cursor adapter for a thumbnail gallery. newView inflates a cell and tags it with a
 * GalleryViewHolder, and bindView hands that holder and the cursor to the subclass's bindItem. The
 * scrolling flag lets subclasses choose cache-only lookups while the gallery moves. changeListener
 * is handed to the image loader and refreshes the cells once a load succeeds.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import cn.sybedor.android.utils.DataChangeListener;
import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.TVBoxApplication;

public abstract class CursorGalleryAdapter extends CursorAdapter {
    protected final DataChangeListener changeListener = new GalleryChangeListener(this);
    
    LayoutInflater inflater;
    
	private String account;
	private ImageLoader imageLoader;
	Context context;
	boolean scrolling;
	
	public CursorGalleryAdapter(Context context, Cursor c) {
		// Passing false turns off automatic requery; the image loader and the account are read
		// once here and kept for the adapter's lifetime.
		super(context, c, false);
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = TVBoxApplication.getThumbManager();
        account = TVBoxApplication.getCurrentAccount();
	}
    
    protected ImageLoader getImageLoader() {
        return imageLoader;
    }
	
    protected abstract void bindItem(
    		GalleryViewHolder holder, Context context, Cursor cursor);
    
    /**
     * Ending a scroll rebinds the visible cells, so they issue the full loads that were skipped
     * while scrolling.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!this.scrolling) {
            notifyDataSetChanged();
        }
    }
    
    protected String getAccount() {
    	return account;
    }
    
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
        GalleryViewHolder holder = (GalleryViewHolder)view.getTag();
        bindItem(holder, context, cursor);
	}
	
    protected boolean isScrolling() {
        return scrolling;
    }
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View itemView = inflater.inflate(
		        R.layout.adapter_slide_gallery_item, null);
		GalleryViewHolder holder = new GalleryViewHolder(this);
		parent.indexOfChild(itemView);
		holder.thumbnail = (ImageView)itemView
				.findViewById(R.id.adapter_slide_gallery_item_thumbnail);
		itemView.setTag(holder);
		return itemView;
	}

}
