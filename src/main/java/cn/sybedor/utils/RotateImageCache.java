/*
 * Rotates each bitmap by its stored angle as it enters the cache, reading angles from
 * ThumbPropertyDbHelper by the String key. updateRotation only records a change in the database,
 * so it affects bitmaps put afterwards, not entries already cached. release closes the database
 * after the base cache.
 */
package cn.sybedor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.android.utils.CacheEntry;

public class RotateImageCache extends ImageLoader {
	ThumbPropertyDbHelper propertyHelper;
	public RotateImageCache(Context context) {
		super(context);
		this.propertyHelper = new ThumbPropertyDbHelper(context);
	}
	
	public void updateRotation(String sha1, String filePath, int angle) {
		// The task jumps ahead of other pending work on the handler; the angle given is added to
		// the stored one, not set.
		getHandler().postAtFrontOfQueue(new RotationUpdateTask(this, sha1, filePath, angle));
	}
	
	@Override
	protected CacheEntry putEntry(Object key, CacheEntry entry) {
		// Routes the generic override to the String overload, so keys must be Strings or the cast
		// throws.
		return putEntry((String) key, entry);
	}
	
	protected CacheEntry putEntry(String sha1, CacheEntry entry) {
		Bitmap bitmap = null;
		if (entry != null) {
			bitmap = (Bitmap) entry.getValue();
		}
		// A null entry or null bitmap is stored unchanged.
		if (bitmap == null) {
			return super.putEntry(sha1, entry);
		}
		// One database query per put; with no stored row or angle 0 the bitmap is stored as it is.
		int angle = propertyHelper.getRotateAngle(sha1);
		if (angle != 0) {
			try {
				Matrix matrix = new Matrix();
				// With 90, width and height swap: a 320x180 bitmap becomes 180x320.
				matrix.postRotate(angle);
				Bitmap result = Bitmap.createBitmap(bitmap,
													0,
													0,
													bitmap.getWidth(),
													bitmap.getHeight(),
													matrix,
													false);
				// The unrotated source is recycled only after the rotated copy exists. If anything
				// throws, the entry keeps its current bitmap.
				bitmap.recycle();
				entry.setValue(result);
			} catch (Throwable t) {
				Log.i("RotateImageCache", "putEntry", t);
			}
		}
		return super.putEntry(sha1, entry);
	}
	
	@Override
	public void release() {
		super.release();
		propertyHelper.close();
	}
}
