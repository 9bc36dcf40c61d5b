/*
 * Binds KssItem events into photo-event rows, showing the date, the photo count, the display name
 * and up to five previews taken from the item's previews pairs. loadImage sets each preview's tag
 * so that a later onImageLoaded call can find the view again. Thumbnails are loaded for the
 * current account.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.tv.tvbox.Dimens;
import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.media.KssItem;
import cn.sybedor.tv.tvbox.media.MediaItem;
import cn.sybedor.utils.PathDisplayNames;

import java.io.File;
import java.util.Date;

public class PhotoEventArrayAdapter extends PhotoEventBaseAdapter {

	public PhotoEventArrayAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindItemView(PhotoEventViewHolder holder, int position,
			MediaItem item) {
		KssItem media = (KssItem)item;
		String name = media.path;
		long time = media.dateAdded;
		int count = media.count;
		Pair<String, String>[] children = media.previews;
	
		// dateAdded is in seconds and Date takes milliseconds, hence the multiply.
		Date date = new Date(time * 1000);
		holder.timeText.setText(getDateFormat().format(date));
		// A zero or negative count hides the count area with GONE.
		if(count > 0) {
			holder.countContainer.setVisibility(View.VISIBLE);
			String countString = String.format(getContext().getString(
			        R.string.photo_count), count);
			holder.countText.setText(countString);
		} else {
			holder.countContainer.setVisibility(View.GONE);
		}
		// Only the last path segment of the display path is shown.
		name = PathDisplayNames.getDisplayPath(name);
		holder.nameText.setText(new File(name).getName());
		
		if(children != null && children.length > 0) {
			int size = children.length;
			
			// Each of the five slots first gets the default background. Slot i loads preview i
			// when one exists and is hidden otherwise. For example, two previews fill slots 0 and
			// 1, hide slots 2 to 4, show the right container and hide the bottom one.
			for(int i = 0; i < 5; i++) {
			    holder.thumbnails[i].setBackgroundResource(
			            R.drawable.icon_default_image);
				if(size > i) {
					// A preview pair's first value is used as the view tag and its second as the
					// cache key.
					loadImage(isScrolling(), holder.thumbnails[i], 
							children[i].first, children[i].second);
				} else {
				    if(i < 5) {
				        holder.thumbnails[i].setVisibility(View.GONE);
				    } else {
				        holder.thumbnails[i].setVisibility(View.INVISIBLE);
				    }
				}
			}
			if(size < 2) {
				holder.rightContainer.setVisibility(View.GONE);
			} else {
				holder.rightContainer.setVisibility(View.VISIBLE);
			}
			if(size < 3) {
				holder.bottomContainer.setVisibility(View.GONE);
			} else {
				holder.bottomContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void loadImage(boolean scrolling, ImageView imageView,
			String tag, String key) {
		ImageLoader loader = getImageLoader();
		String account = getAccount();
        if(loader == null || imageView == null) {
            return ;
        }
        
        imageView.setTag(tag);
        
        Drawable drawable = null;
        if(scrolling) {
        	drawable = loader.getCachedDrawable(key, 
                    Dimens.previewWidth, 
                    Dimens.previewHeight, 
                    ScaleType.FIT_CENTER);
        } else {
        	drawable = loader.loadDrawableForAccount(key, 
                    Dimens.previewWidth, 
                    Dimens.previewHeight, 
                    ScaleType.FIT_CENTER,
                    account, 
                    tag, 
                    changeListener);
        }
        
        // A found drawable replaces the default background and is cropped to fill the slot;
        // otherwise the image is cleared, leaving the default background showing. The slot always
        // ends visible, undoing GONE from an earlier bind.
        if(drawable != null) {
            imageView.setBackgroundDrawable(null);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setImageDrawable(drawable);
        } else {
        	imageView.setImageDrawable(null);
        }
        imageView.setVisibility(View.VISIBLE);
	}

}
