/*
 * Binds photo-album rows. Each MediaItem's date, photo count, folder name and up to five child
 * thumbnails are written into a PhotoEventViewHolder. Each thumbnail goes through loadImage, which
 * reads only the loader's cache while the list scrolls and otherwise starts a load that reports
 * back through changeListener.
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
import cn.sybedor.tv.tvbox.media.MediaItem;

import java.util.Date;
import java.util.List;

public class PhotoAlbumAdapter extends PhotoEventBaseAdapter {

	public PhotoAlbumAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindItemView(PhotoEventViewHolder holder, int pos, MediaItem item) {
		String folderName = item.name;
		long dateTaken = item.dateAdded;
		int count = item.count;
		List<Pair<String, String>> childList = item.children;

		Date date = new Date(dateTaken);
		// Date reads dateAdded as epoch milliseconds, and the base class's date format turns it
		// into the shown text.
		holder.timeText.setText(getDateFormat().format(date));
		if (count > 0) {
			holder.countContainer.setVisibility(View.VISIBLE);
			Context context = getContext();
			// photo_count is used as a format pattern with the count as its one argument, e.g. a
			// count of 12 fills the placeholder with 12.
			String countString = String.format(context.getString(R.string.photo_count), count);
			holder.countText.setText(countString);
		} else {
			holder.countContainer.setVisibility(View.GONE);
		}
		holder.nameText.setText(folderName);
		// With a null or empty child list, this call leaves the thumbnails and both containers
		// untouched.
		if (childList != null && childList.size() > 0) {
			int childCount = childList.size();
			// holder.thumbnails needs at least five entries. Slots below childCount load child i,
			// and later slots are hidden, e.g. 2 children fill slots 0 and 1 and hide slots 2 to
			// 4.
			for (int i = 0; i < 5; ++i) {
				holder.thumbnails[i].setBackgroundResource(R.drawable.icon_default_image);
				if (childCount > i) {
					loadImage(isScrolling(), holder.thumbnails[i], 
							childList.get(i).first, childList.get(i).second);
				} else {
					if (i >= 5) {
						holder.thumbnails[i].setVisibility(View.INVISIBLE);
					} else {
						holder.thumbnails[i].setVisibility(View.GONE);
					}
				}
			}
			// The right container appears only from 2 children and the bottom one only from 3,
			// e.g. 2 children show the right container and hide the bottom one.
			if (childCount < 2) {
				holder.rightContainer.setVisibility(View.GONE);
			} else {
				holder.rightContainer.setVisibility(View.VISIBLE);
			}
			if (childCount < 3) {
				holder.bottomContainer.setVisibility(View.GONE);
			} else {
				holder.bottomContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * When scrolling is set (isScrolling() from bindItemView), only the cache is read and nothing is
	 * fetched. Otherwise a miss may be filled later through changeListener.
	 */
	@Override
	public void loadImage(boolean scrolling, ImageView thumbnail,
			String tag, String key) {
		ImageLoader loader = getImageLoader();
		if (loader != null && thumbnail != null) {
			thumbnail.setTag(tag);
			Drawable d = null;
			if (scrolling) {
				d = loader.getCachedDrawable(key, Dimens.thumbWidth, Dimens.thumbHeight, ScaleType.FIT_CENTER);
			} else {
				d = loader.loadDrawable(key, Dimens.thumbWidth, Dimens.thumbHeight,
						ScaleType.FIT_CENTER, 
						tag, changeListener);
			}
			if (d != null) {
				// A found drawable replaces the default background and is cropped to fill the
				// view. A miss clears the image, so the background set in bindItemView shows
				// through.
				thumbnail.setBackgroundDrawable(null);
				thumbnail.setScaleType(ScaleType.CENTER_CROP);
				thumbnail.setImageDrawable(d);
			} else {
				thumbnail.setImageDrawable(null);
			}
			
			thumbnail.setVisibility(View.VISIBLE);
		}
	}
}
