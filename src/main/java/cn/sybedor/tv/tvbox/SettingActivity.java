/*
 * Shows a two-row settings screen, one row for HD photo quality and one for new-photo prompts,
 * where each row shows an on or off label. initData reads both flags from PhotoSettings and
 * setupAdapter builds the rows from them, separated by a spacer view. A click flips the matching
 * flag, saves it back to PhotoSettings, relabels the row and reports an on/off event for the
 * account. D-pad left and right on a row press and click that row's left or right button, so the
 * remote can drive the rows.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;
import cn.sybedor.utils.PhotoSettings;
import cn.sybedor.utils.SettingItemFactory;

public class SettingActivity extends TitleGalleryActivity 
    implements OnClickListener, OnFocusChangeListener, OnKeyListener {
	
	/**
	 * Holds the setting rows; it is looked up in setupAdapter, so it is null before then.
	 */
	private LinearLayout settingsContainer;
	private SettingItemFactory itemFactory;
	
	/**
	 * Taken from the "account" intent extra and sent with each reported event.
	 */
	private String accountName;
	/**
	 * Cached copies of the saved flags, loaded in initData; the rows read them when built, so both
	 * must be loaded before setupAdapter runs.
	 */
	private boolean hdEnabled;
	private boolean newPhotoPromptEnabled;
	
	/**
	 * Row id 0 reports "photo_height_quality" and id 1 reports "receive_push", each with "on" or
	 * "off"; any other id reports nothing.
	 */
	private void applySetting(int id, boolean enabled) {
		String actStr = enabled ? "on" : "off";
		switch (id) {
		case 0:
			reportEvent(accountName, "photo_height_quality",
					actStr);
			break;
		case 1:
			reportEvent(accountName, "receive_push",
					actStr);
			break;
		default:
			break;
		}
	}

	/**
	 * The last argument, 0, is the row id that onClick and applySetting switch on.
	 */
	private View createHdItem() {
		return itemFactory.createSettingItem(this, this, this, getString(R.string.setting_HD), 
				getString(R.string.subtitle_setting_HD),
				(hdEnabled ? getString(R.string.on) : getString(R.string.off)), 0);
	}
	
	/**
	 * Row id 1; the label starts as on or off from newPhotoPromptEnabled.
	 */
	private View createNewPhotoPromptItem() {
		return itemFactory.createSettingItem(this, this, this, getString(R.string.setting_new_photot_prompt), 
				getString(R.string.subtitle_setting_new_photo_prompt),
				(newPhotoPromptEnabled ? getString(R.string.on) : getString(R.string.off)), 1);
	}
	
	@Override
	public void onServiceReady(ServiceManager mSM, int taskId, Bundle data){
	}

	@Override
	public void onNothingSelected(GalleryView view) {
	}

	@Override
	public void onGalleryItemClick(GalleryView view, View item, int position, long id) {
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		accountName = intent.getStringExtra("account");
		
		this.hdEnabled = PhotoSettings.getInstance().isPhotoHeightQuality();
		this.newPhotoPromptEnabled = PhotoSettings.getInstance().isPushEnabled();
	}

	@Override
	public void onItemSelected(GalleryView view, View item, int position, long id) {
	}

	@Override
	protected void setupAdapter() {
		settingsContainer = (LinearLayout) findViewById(R.id.layout_settings_infos);
		settingsContainer.addView(createHdItem());
		settingsContainer.addView(itemFactory.createSpaceView());
		settingsContainer.addView(createNewPhotoPromptItem());
		settingsContainer.setOnFocusChangeListener(this);
	}

	@Override
	protected void setupGallery() {
		if (titleText != null) {
			titleText.setText(R.string.title_setting);
		}
		
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_setting);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}
	
	/**
	 * The clicked view's tag must be a SparseArray whose first key is the row id and whose value
	 * is that row's label. An id other than 0 or 1 leaves curEnabled false, so the label reads off
	 * and nothing is saved or reported.
	 */
	@Override
	public void onClick(View v) {
		boolean curEnabled = false;
		@SuppressWarnings("unchecked")
		SparseArray<TextView> content = (SparseArray<TextView>) v.getTag();
		int id = content.keyAt(0);
		TextView text = content.get(id);
		
		switch(id) {
		case 0:
			hdEnabled = !hdEnabled;
			curEnabled = hdEnabled;
			PhotoSettings.getInstance().setPhotoHeightQuality(hdEnabled);
			break;
		case 1:
			newPhotoPromptEnabled = !newPhotoPromptEnabled;
			curEnabled = newPhotoPromptEnabled;
			PhotoSettings.getInstance().setPushEnabled(newPhotoPromptEnabled);
			break;
		}
		
		// The label always follows the flag's new value; for example, if hdEnabled was false, one
		// click makes it true and sets the label to on.
		if (curEnabled) {
			text.setText(R.string.on);
		} else {
			text.setText(R.string.off);
		}
		applySetting(id, curEnabled);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The factory must exist before setupAdapter builds the rows with it.
		itemFactory = new SettingItemFactory(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFocusChange(View itemView, boolean hasFocus) {
	}

	/**
	 * Only ACTION_DOWN clicks the button. ACTION_UP only clears the pressed state, so one key
	 * press gives exactly one click.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            {
	            ImageButton button = (ImageButton) v.findViewById(R.id.setting_item_left_button);
	            if (action == KeyEvent.ACTION_DOWN) {
	                button.setPressed(true);
	                button.performClick();
	            } else {
	                if (action == KeyEvent.ACTION_UP) {
	                    button.setPressed(false);
	                }
	            }
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
	            ImageButton button = (ImageButton) v.findViewById(R.id.setting_item_right_button);
	            if (action == KeyEvent.ACTION_DOWN) {
	                button.setPressed(true);
	                button.performClick();
	            } else {
	                if (action == KeyEvent.ACTION_UP) {
	                    button.setPressed(false);
	                }
	            }
            }
            return true;
        // Center and Enter are consumed and do nothing here; any other key returns false and goes
        // to default handling.
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
        	return true;
		}
		
		return false;
	}

}
