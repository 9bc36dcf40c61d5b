/*
 * Sets the shared slide show's enabled flag from screen-off and user-present broadcasts, then lets
 * the show re-read it.
 */
package cn.sybedor.tv.uisupport.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the slide show while the screen is off and resumes it when the user is back.
 */
class ScreenReceiver extends BroadcastReceiver {

	final ViewSlideShow slideShow;

	ScreenReceiver(ViewSlideShow slideShow) {
		this.slideShow = slideShow;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			slideShow.enabled = false;
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			slideShow.enabled = true;
		}
		// Runs after every broadcast this receiver gets, including actions that leave the flag
		// unchanged.
		slideShow.updateHandler();
	}
}
