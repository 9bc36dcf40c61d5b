/*
 * Supplies SlideShowActivity's remote hooks. Images come from the data cache through the thumb
 * service for the current account at imageWidth x imageHeight. The selected cursor row becomes a
 * KssFileItem whose key and path drive showImage and selectImage. On stop, the browse count is
 * reported.
 */
package cn.sybedor.tv.tvbox;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.utils.DataChangeListener;
import cn.sybedor.tv.tvbox.adapter.GalleryViewHolder;
import cn.sybedor.tv.tvbox.media.KssFileItem;

/**
 * The photo viewer over a cloud folder (SlideShowActivity's remote branch): the photos come from
 * the thumb service at the screen's size, keyed by their sha1.
 */
public class RemoteSlideShowActivity extends SlideShowActivity {

	@Override
	protected Drawable getImageDrawable(String cacheKey, String path, DataChangeListener listener) {
		// The account is passed through the loader, which sends "" in place of a null account, so
		// this always asks the thumb service.
		return getDataCache().loadDrawableForAccount(cacheKey, imageWidth, imageHeight,
				ImageView.ScaleType.CENTER_CROP, getAccountName(), path, listener);
	}

	@Override
	protected void onItemViewSelected(View target) {
		// As for local photos, one of 100 KiB or less is fitted inside.
		fitInside = ((GalleryViewHolder) target.getTag()).size <= 102400L;
	}

	private KssFileItem selectedItem(int position) {
		// Moves the shared cursor itself, so any other reader finds it left at this position.
		getCursor().moveToPosition(position);
		return KssFileItem.fromKssFile(new KssFile(getCursor()));
	}

	@Override
	protected void recordPosition(int position) {
		super.recordPosition(position);
		// Nothing is shown when there is no cache yet or the cursor has closed, as happens during
		// teardown.
		if (getDataCache() != null && !getCursor().isClosed()) {
			KssFileItem item = selectedItem(position);
			showImage(item.key, item.path);
		}
	}

	@Override
	protected void rotateImage(int rotation) {
		KssFileItem item = selectedItem(getSelectedPosition());
		// Uses the currently selected row, not a remembered item, so the rotation applies to
		// whatever is selected now.
		selectImage(item.key, item.path, rotation);
	}

	@Override
	protected void onStopSlideshow() {
		// Reports the number of entries in positionMap and the value stored for lastPosition, both
		// as strings.
		reportEvent(getAccountName(), "browse_cloud_album", "photo_browse_count", positionMap.size() + "",
				positionMap.get(lastPosition) + "");
	}
}
