package cn.sybedor.tv.tvbox;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {

	final SlideShowActivity activity;

	SlideShowHandler(SlideShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// start the slide show
		case 502: {
			activity.isPlaying = true;
			// 5000 ms between pictures. Message 503 advances the picture and then schedules itself
			// again; a pending one is dropped so that only one chain runs.
			removeMessages(503);
			activity.uiHandler.sendEmptyMessageDelayed(503, 5000L);
			break;
		}
		// stop the slide show
		case 501: {
			if (activity.isPlaying) {
				activity.isPlaying = false;
				// Dropping the pending 503 stops the next advance.
				removeMessages(503);
			}
			break;
		}
		// advance to the next picture and schedule the following one
		case 503: {
			activity.lastPosition++;
			// Wraps back to the first picture. With a count of 3, positions go 0, 1, 2, 0.
			if (activity.lastPosition >= activity.adapter.getCount()) {
				activity.lastPosition = 0;
			}
			activity.gallery.setSelection(activity.lastPosition);
			activity.recordPosition(activity.lastPosition);
			activity.uiHandler.sendEmptyMessageDelayed(503, 5000L);
			break;
		}
		}
	}
}
