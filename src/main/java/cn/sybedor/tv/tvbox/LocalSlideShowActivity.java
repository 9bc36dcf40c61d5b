/*
 * Runs a slide show of one local image bucket. loadData queries external images whose bucket_id
 * equals getBucketId, newest first, through loader 2501 and a LocalCursorAdapter. Selecting a
 * position moves the shared cursor there, builds a LocalItem and shows its image. Rotation reads
 * the selected row the same way. When the slide show stops, it reports how many positions were
 * viewed.
 */
package cn.sybedor.tv.tvbox;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.sybedor.android.utils.DataChangeListener;
import cn.sybedor.tv.tvbox.adapter.GalleryViewHolder;
import cn.sybedor.tv.tvbox.adapter.LocalCursorAdapter;
import cn.sybedor.tv.tvbox.media.LocalItem;

public class LocalSlideShowActivity extends SlideShowActivity {

	@Override
	protected Drawable getImageDrawable(String cacheKey, String path, DataChangeListener listener) {
		return getDataCache().loadDrawable(cacheKey,
				imageWidth, imageHeight, ImageView.ScaleType.CENTER_CROP,
				path, listener);
	}

	@Override
	protected void onItemViewSelected(View target) {
		GalleryViewHolder holder = (GalleryViewHolder) target.getTag();
		long byteSize = holder.size;
		// 102400 bytes is 100 KiB: a 80000-byte image sets fitInside true, while a 200000-byte
		// image sets it false.
		long limitSize = 102400L;
		if (byteSize <= limitSize) {
			fitInside = true;
		} else {
			fitInside = false;
		}
	}

	@Override
	protected void recordPosition(int position) {
		super.recordPosition(position);
		Cursor cursor = getCursor();
		// A closed cursor is skipped, so no image is shown for that position.
		if (getDataCache() != null && !cursor.isClosed()) {
			cursor.moveToPosition(position);
			LocalItem media = LocalItem.fromCursor(cursor);
			showImage(media.key, media.path);
		}
	}

	@Override
	public void loadData() {
		Bundle bundle = new Bundle();
		setAdapter(new LocalCursorAdapter(this, null));

		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		// The bucket id is concatenated into the selection inside quotes, e.g. bucket_id = '123'.
		String selectionString = "bucket_id = '" + getBucketId() + "'";

		bundle.putString("load_data_selection", selectionString);
		String orderBy = "date_added DESC";
		bundle.putString("load_data_order", orderBy);
		bundle.putString(
				"load_data_selection", selectionString);
		bundle.putParcelable("load_data_uri", uri);

		// initLoader reuses an existing loader with id 2501, in which case this bundle is not
		// used.
		getSupportLoaderManager().initLoader(2501, bundle, this);
	}

	@Override
	protected void rotateImage(int rotation) {
		int selectedPosition = getSelectedPosition();
		Cursor cursor = getCursor();
		// Moves the same cursor that recordPosition uses, so the cursor is left at the selected
		// row.
		cursor.moveToPosition(selectedPosition);
		LocalItem media = LocalItem.fromCursor(cursor);
		selectImage(media.key, media.path, rotation);
	}

	@Override
	protected void onStopSlideshow() {
		// count is the number of entries in positionMap; seconds is the value stored for
		// lastPosition, or the text "null" when there is none.
		String count = (positionMap.size() + "");
		String seconds = positionMap.get(lastPosition) + "";
		reportEvent(getAccountName(), "browse_local_album",
				"photo_browse_count", count, seconds);
	}
}
