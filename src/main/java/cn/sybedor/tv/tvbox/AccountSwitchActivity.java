/*
 * Lists accounts the user can switch to, below two fixed login entries, and switches to the one
 * the user picks. initData reads the account to leave out from the intent and starts
 * AccountListLoader, which feeds loadAccountList to rebuild items. A click on an account entry
 * goes through runServiceAction with code 1009 to onServiceReady. That calls switchAccount, which
 * makes the account current and then opens the section screen if it is logged in, or a login
 * screen if it is not. Selecting an entry shows its summary in the subtitle.
 */
package cn.sybedor.tv.tvbox;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.tv.tvbox.media.MenuItem;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;
import cn.sybedor.utils.AccountNameUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountSwitchActivity extends TitleGalleryActivity {

	ServiceManager serviceHolder;

	public AccountSwitchActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void initData() {

		// isFirstLoad acts as a one-shot guard here. The excluded account is read from the
		// intent only on the first initData, then the flag is cleared.
		if (isFirstLoad) {
			isFirstLoad = false;
			currentAccount = getIntent().getStringExtra("account");
		}
		// The list is always reloaded, even when the intent was read on an earlier pass.
		getServiceHolder(false).load(new AccountListLoader(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected void setupGallery() {
		if (titleText != null) {
			titleText.setText(R.string.title_account_switch);
		}
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_account_switch);
		}
		if (extraText != null) {
			extraText.setText(getIntent().getStringExtra("userName"));
		}
	}

	@Override
	protected void setupAdapter() {
		// Shows the summary of the entry at selectedIndex, so that index must fall inside items.
		showSubtitle(selectedIndex);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_basic_title;
	}

	private void switchAccount(ServiceManager serviceHolder, Bundle bundle) {
		try {
			IAccountService accountService = getAccountService(serviceHolder);
			String userName = bundle.getString("account");
			reportEvent(userName, "account_switch", "");
			boolean logined = accountService.isLogined(userName, false);
			// The key keeps the spelling that LoginActivity also uses for its section intent.
			bundle.putBoolean("isEnterAccouont", true);
			//switch current account first
			accountService.setCurrentAccount(userName);
			if (!logined) {
				if (AccountNameUtils.isQrLoginName(userName)) {
					openActivity(QrcodeLoginActivity.class, bundle);
				} else {
					openActivity(LoginActivity.class, bundle);
				}
			} else {
				openActivityWithAction(SectionActivity.class, bundle, "isLogined");
				// Only the logged-in branch finishes here; after a login screen is opened, back
				// returns to this list.
				finish();
			}
		} catch (Exception e) {
			Log.e(tag, "switchAccount", e);
		}
	}

	@SuppressWarnings("unchecked")
	void loadAccountList(List accountList) {

		if (items == null) {
			items = new ArrayList<MenuItem>();
		} else {
			items.clear();
		}

		String[] titles = getResources().getStringArray(
				R.array.array_login_manage_titles);
		String[] subtitles = getResources().getStringArray(
				R.array.array_login_manage_subtitles);
		TypedArray icons = getResources().obtainTypedArray(
				R.array.array_login_manage_icons);
		// The action codes pair with titles by index, so the titles array may hold at most two
		// entries or actions[i] throws. Index 0 gets 1004 (QR login) and index 1 gets 1003
		// (password login), matching onGalleryItemClick.
		int[] actions = {1004, 1003};

		for (int i = 0; i < titles.length; i++) {
			MenuItem item = new MenuItem(titles[i], subtitles[i],
					icons.getDrawable(i), actions[i]);
			items.add(item);
		}
		// Recycling the TypedArray is needed after its drawables have been read.
		icons.recycle();

		if (accountList != null && accountList.size() > 0) {
			// Walks the list backwards, so the accounts [a, b, c] show as c, b, a after the fixed
			// entries.
			for (int index = accountList.size() - 1; index >= 0; index--) {
				String accountName = (String) accountList.get(index);

				String displayName = AccountNameUtils.getDisplayName(serviceHolder, accountName);

				// Skips the current account, matched by its name or its display name.
				if (!TextUtils.equals(accountName, currentAccount)
						&& !TextUtils.equals(displayName, currentDisplayName)) {
					Drawable icon = getResources().getDrawable(
							R.drawable.icon_account_current);
					String summary = String.format(getResources().getString(R.string.subtitle_account_enter), displayName);
					MenuItem item = new MenuItem(displayName, summary, icon,
							1009);
					// Overwrites the display title with the raw account name. onGalleryItemClick reads it
					// back as the "account" to switch to.
					item.setTitle(accountName);
					items.add(item);
				}
			}
		}
	}

	@Override
	public void onServiceReady(ServiceManager serviceHolder, int reqId, Bundle data) {

		// Only 1009 is handled; any other code is ignored.
		switch (reqId) {
			case 1009:
				switchAccount(serviceHolder, data);
				break;
		}
	}

	@Override
	public void onNothingSelected(GalleryView galleryView) {

	}

	@Override
	public void onGalleryItemClick(GalleryView galleryView, View view, int position, long id) {
		// A null item is skipped; a position outside items throws.
		MenuItem item = (MenuItem) items.get(position);
		if (item != null) {
			Bundle bundle = new Bundle();
			switch (item.getKind()) {
				case 1003:
					openActivity(LoginActivity.class, null);
					break;
				case 1004:
					openActivity(QrcodeLoginActivity.class, null);
					break;
				case 1009:
					MenuItem menuItem = (MenuItem) adapter.getItem(position);
					// The title holds the raw account name set by loadAccountList, not the display
					// name.
					String name = menuItem.getTitle();
					bundle.putString("account", name);
					// The 1009 case of onServiceReady hands this bundle to switchAccount.
					runServiceAction(1009, bundle);
					break;
			}
		}

	}

	@Override
	public void onItemSelected(GalleryView galleryView, View view, int position,
                               long id) {
		showSubtitle(position);
	}

	private void showSubtitle(int position) {
		// A position outside items throws; a null entry leaves the subtitle unchanged.
		MenuItem item = (MenuItem) items.get(position);
		if (item != null) {
			subtitleText.setText(item.getSummary());
		}
	}
}
