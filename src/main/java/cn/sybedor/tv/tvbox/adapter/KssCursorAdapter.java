/*
 * Gallery cells for rows read through KssFile: bindItem copies size, sha1 and path into the
 * holder, then loadKssThumb shows a thumbnail keyed by sha1.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.tv.tvbox.Dimens;
import cn.sybedor.tv.tvbox.R;

public class KssCursorAdapter extends CursorGalleryAdapter {
	
	public KssCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	private void loadKssThumb(
			ImageView imageView, String path, String sha1) {
        ImageLoader thumbLoader = getImageLoader();
        if(thumbLoader == null) {
            return ;
        }
        
        // While scrolling, only the cache is read. Otherwise the loader is asked for the account's
        // file at path and reports back through changeListener, which rebinds the gallery on
        // success.
        Drawable drawable;
        if(isScrolling()) {
            drawable = thumbLoader.getCachedDrawable(sha1, 
                    Dimens.thumbWidth, 
                    Dimens.thumbHeight, 
                    ScaleType.CENTER_CROP);
        } else {
            drawable = thumbLoader.loadDrawableForAccount(sha1, 
                    Dimens.thumbWidth, 
                    Dimens.thumbHeight, 
                    ScaleType.CENTER_CROP,
                    getAccount(), 
                    path, 
                    changeListener);
        }
        
        // Until a drawable is ready the default image stands in, replacing any picture a recycled
        // cell still showed.
        if(drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.icon_default_image);
        }
    }
	
	@Override
	protected void bindItem(
			GalleryViewHolder holder, Context context, Cursor cursor) {
        KssFile kssFile = new KssFile(cursor);
		holder.size = kssFile.getLong("size");
		holder.sha1 = kssFile.getString("sha1");
        holder.path = kssFile.getPath();
		// The holder keeps these values after the call, tied to whichever row was bound into it
		// last.
		loadKssThumb(holder.thumbnail, holder.path, holder.sha1);
	}
}
