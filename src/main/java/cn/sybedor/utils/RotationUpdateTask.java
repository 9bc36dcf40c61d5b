/*
 * Runnable that records one rotation change through the cache's ThumbPropertyDbHelper when a
 * handler runs it.
 */
package cn.sybedor.utils;

class RotationUpdateTask implements Runnable {
	final RotateImageCache cache;
	final String sha1;
	final String filePath;
	final int angle;
	RotationUpdateTask(RotateImageCache cache, String sha1, String filePath, int angle) {
		this.cache = cache;
		this.sha1 = sha1;
		this.filePath = filePath;
		this.angle = angle;
	}
	
	@Override
	public void run() {
		cache.propertyHelper.saveRotation(sha1, filePath, angle);
	}
}
