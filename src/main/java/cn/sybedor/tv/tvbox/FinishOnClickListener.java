/*
 * Dialog button listener that finishes the owning section activity, whichever button was pressed.
 */
package cn.sybedor.tv.tvbox;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final SectionActivity activity;

	FinishOnClickListener(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
