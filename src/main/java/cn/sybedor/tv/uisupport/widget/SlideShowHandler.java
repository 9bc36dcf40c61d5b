/*
 * Drives the slide show: each MSG_SLIDE advances the view and, while the view is running, posts
 * the next one.
 */
package cn.sybedor.tv.uisupport.widget;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
	static final int MSG_SLIDE = 1;
	
	SlideShowHandler(ViewSlideShow slideShow) {
		this.slideShow = slideShow;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SLIDE:
			if (slideShow.running) {
				slideShow.showNext();
				Message message = obtainMessage(MSG_SLIDE);
				// The next step waits the interval plus the longer of the two animations. For 3000
				// ms with animations of 500 and 800 ms, it fires after 3800 ms. Both animations
				// must be set, as their durations are read directly.
				slideShow.handler.sendMessageDelayed(message,
						slideShow.slideInterval + Math
								.max(slideShow.getInAnimation().getDuration(),
										slideShow.getOutAnimation()
												.getDuration()));
			}
			break;

		default:
			break;
		}
	}
	
	final ViewSlideShow slideShow;
}
