/*
 * Image load listener for the slide show: a successful load refreshes the image for its key and
 * URL unless the gallery is scrolling, and a failure is only logged.
 */
package cn.sybedor.tv.tvbox;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.utils.DataChangeListener;

class ImageLoadCallback implements DataChangeListener {
	final SlideShowActivity activity;

	ImageLoadCallback(SlideShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(String key, String url, boolean success) {
		if (success) {
			if (!activity.isScrolling) {
				Logger.info(activity.tag, "loaded current");
				activity.refreshImage(key, url);
			}
		} else {
			Logger.info(activity.tag, "loaded failed");
		}
	}
}
