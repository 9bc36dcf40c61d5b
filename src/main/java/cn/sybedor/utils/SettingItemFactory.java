/*
 * Inflates rows for a settings screen and wires them to listeners supplied by the caller. Each row
 * gets title, subtitle and status texts plus left and right buttons sharing one click listener,
 * and is identified by an int key. The row view is tagged with the key, while both buttons carry a
 * SparseArray mapping that key to the status TextView, so a click handler can find the text to
 * update. Every created row is also kept in itemViews by key.
 */
package cn.sybedor.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sybedor.tv.tvbox.R;

public class SettingItemFactory {
	private SparseArray itemViews;
	private Context context;
	private LayoutInflater inflater;
	
	public SettingItemFactory(Context context) {
		this.context = context;
		this.itemViews = new SparseArray();
		this.inflater = LayoutInflater.from(context);
	}
	
	public View createSpaceView() {
		// Inflated without a parent, so the layout root's own layout params are dropped until it
		// is added to a container.
		return inflater.inflate(R.layout.view_item_space, null);
	}
	
	public View createSettingItem(View.OnFocusChangeListener focusChangeListener,
			View.OnKeyListener keyListener, View.OnClickListener clickListener, String title,
			String subTitle, String switchOpen, int key) {
		View view = inflater.inflate(R.layout.view_setting_item, null);
		((TextView) view.findViewById(R.id.setting_item_title_text)).setText(title);
		((TextView) view.findViewById(R.id.setting_item_subtitle_text)).setText(subTitle);
		TextView statusText = (TextView) view.findViewById(R.id.setting_item_status_text);
		statusText.setText(switchOpen);
		ImageButton leftButton = (ImageButton) view.findViewById(R.id.setting_item_left_button);
		ImageButton rightButton = (ImageButton) view.findViewById(R.id.setting_item_right_button);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		// Both buttons share this one tag object, so the click listener gets the same key and
		// status view from either button.
		SparseArray tags = new SparseArray(1);
		tags.append(key, statusText);
		leftButton.setTag(tags);
		rightButton.setTag(tags);
		view.setTag(key);
		// Lets the row itself take focus and key events, which the focus and key listeners set
		// below depend on.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setClickable(true);
		view.setOnFocusChangeListener(focusChangeListener);
		view.setOnKeyListener(keyListener);
		// A repeated key replaces the earlier row in itemViews.
		this.itemViews.append(key, view);
		return view;
	}
	
}
