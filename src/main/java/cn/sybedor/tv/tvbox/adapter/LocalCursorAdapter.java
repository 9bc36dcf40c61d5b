/*
 * Gallery cells for rows with _data and _size columns: bindItem stores the file path and size in
 * the holder, and loadLocalThumb shows a thumbnail for that path.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.tv.tvbox.Dimens;
import cn.sybedor.tv.tvbox.R;

public class LocalCursorAdapter extends CursorGalleryAdapter {

	public LocalCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
    private void loadLocalThumb(ImageView imageView, String path) {
        ImageLoader thumbLoader = getImageLoader();
        if(thumbLoader == null) {
            return ;
        }

        boolean needLoad = true;
        String gallery = "Local";
        // The cache key is the hashCode of "Local|" plus the path, written as a decimal string
        // that can be negative; for path /a.jpg the string hashed is "Local|/a.jpg".
        String tag = "" + (gallery + "|" + path).hashCode();
        
        if(isScrolling()) {
            needLoad = false;
        }
        
        Drawable drawable;
        // The lookup reads only the cache while scrolling and does a full load of the file with
        // changeListener otherwise; a null result falls back to the default image.
        if (!needLoad) {
            drawable = thumbLoader.getCachedDrawable(tag, 
                    Dimens.thumbWidth, 
                    Dimens.thumbHeight, 
                    ScaleType.CENTER_CROP);
        } else {
            drawable = thumbLoader.loadDrawable(tag, 
                    Dimens.thumbWidth, 
                    Dimens.thumbHeight, 
                    ScaleType.CENTER_CROP,
                    path, 
                    changeListener);
        }
        
        if(drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.icon_default_image);
        }
    }

	@Override
	protected void bindItem(
			GalleryViewHolder holder, Context context, Cursor cursor) {
                // getColumnIndex looks each column up by name on every bind.
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                holder.size = cursor.getLong(cursor.getColumnIndex("_size"));
                holder.path = path;
                loadLocalThumb(holder.thumbnail, holder.path);
	}

}
