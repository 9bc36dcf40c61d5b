package cn.sybedor.tv.tvbox;

/**
 * Shows the toast through TVBoxApplication.getToastHelper() rather than through the activity.
 */
class ToastRunnable implements Runnable {
	final TvBaseActivity activity;
	final String text;
	final int duration;

	ToastRunnable(TvBaseActivity activity, String text, int duration) {
		this.activity = activity;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		TVBoxApplication.getToastHelper().showToast(text, duration);
	}
}
