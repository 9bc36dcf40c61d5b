/*
 * Shows messages in one reused Toast with a custom layout: the first call inflates the view, and
 * later calls only swap its text and duration.
 */
package cn.sybedor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.tv.tvbox.R;

public class ToastHelper {
	private Context context;
	private Toast toast;
	
	public ToastHelper(Context context) {
		this.context = context;
	}
	
	private Toast makeToast(Context context, String message, int duration) {
		// Built once, so every later message updates this same Toast instance.
		if (toast == null) {
			toast = new Toast(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView = inflater.inflate(R.layout.toast_content_view, null);
			toast.setView(toastView);
		}
		View view = toast.getView();
		((TextView) view.findViewById(R.id.message)).setText(message);
		toast.setDuration(duration);
		return toast;
	}
	
	public void showToast(String message, int duration) {
		// duration goes straight to Toast.setDuration, so it takes Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		makeToast(this.context, message, duration).show();
	}
}
