/*
 * Opens the loading dialog with id 2000, passing the progress value in a bundle under the progress
 * key.
 */
package cn.sybedor.tv.tvbox;

import android.os.Bundle;

class ShowProgressRunnable implements Runnable {
	final int progress;
	final TvBaseActivity activity;

	ShowProgressRunnable(TvBaseActivity activity, int progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putInt("progress", progress);
		activity.showDialog(2000, bundle);
	}
}
