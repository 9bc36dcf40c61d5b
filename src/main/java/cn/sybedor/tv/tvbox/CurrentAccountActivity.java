/*
 * Shows the details of the current account. initViews finds the text and progress views and
 * requests service action 1006. onServiceReady then shows a progress indicator and calls
 * loadAccountInfo. That reads the current account's UserInfo from the account service, asking the
 * service to fetch it once if none is stored. The result is shown through AccountInfoUpdater on
 * the UI thread.
 */
package cn.sybedor.tv.tvbox;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.aidl.UserInfo;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;

public class CurrentAccountActivity extends TitleGalleryActivity {

	TextView phoneView;
	TextView emailView;
	TextView totalSpaceView;
	TextView usedSpaceView;
	ProgressBar progressView;
	/**
	 * Set on the first update request and never cleared, so each instance asks for an update at
	 * most once.
	 */
	private boolean updateRequested;

	public CurrentAccountActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		super.initViews();
		emailView = (TextView) findViewById(R.id.acitivty_current_account_email_text);
		phoneView = (TextView) findViewById(R.id.acitivty_current_account_phone_text);
		totalSpaceView = (TextView) findViewById(R.id.acitivty_current_account_space_info_total);
		usedSpaceView = (TextView) findViewById(R.id.acitivty_current_account_space_info_used);
		progressView = (ProgressBar) findViewById(R.id.acitivty_current_account_progress);
		// The request is made only after the views are found, so the updater has views to fill.
		runServiceAction(1006, null);
	}

	@Override
	protected void setupGallery() {
		if (titleText != null) {
			titleText.setText(R.string.title_account_current);
		}
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_account);
		}
	}

	@Override
	protected void setupAdapter() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_current_account;
	}

	private void showUserInfo(final UserInfo info) {

		// Posted to the UI thread because loadAccountInfo can run inside the service callback
		// rather than on the UI thread.
		runOnUiThread(new AccountInfoUpdater(CurrentAccountActivity.this, info));
	}

	/**
	 * When no user info is stored yet, this asks the service to update it, once. The callback
	 * re-enters this method, which reads the info again and shows what it finds, even none.
	 */
	public void loadAccountInfo(final ServiceManager holder) {

		IAccountService accountService = holder
				.getService(IAccountService.class);

		if (accountService != null) {
			try {
				String accountName = accountService.getCurrentAccount();
				reportEvent(accountName, "account_info", "");
				UserInfo info = accountService.getUserInfo(accountName);
				// On the second pass updateRequested is already true, so a still-null info falls
				// to the else branch and is shown as null.
				if (info == null && !updateRequested) {
					updateRequested = true;
					// fetch the user info first, then load again
					accountService.updateUserInfo(accountName,
							new ICallback.Stub() {

								@Override
								public void done(Result result) {
									loadAccountInfo(holder);
								}
							});
				} else {
					// The progress indicator shown in onServiceReady is dismissed only here or on
					// RemoteException; during an update request it stays up until the callback
					// reloads.
					dismissProgress();
					showUserInfo(info);
				}
			} catch (RemoteException e) {
				Logger.errorWithThrowable(tag, "setAccount", e);
				dismissProgress();
			}
		}
	}

	@Override
	public void onServiceReady(ServiceManager serviceHolder, int reqId, Bundle data) {
		switch (reqId) {

			// The progress indicator is shown before loading, and loadAccountInfo dismisses it.
			case 1006:
				showProgress(R.string.loading);
				loadAccountInfo(serviceHolder);
				break;
		}
	}

	@Override
	public void onNothingSelected(GalleryView galleryView) {

	}

	@Override
	public void onGalleryItemClick(GalleryView galleryView, View view, int position, long id) {

	}

	@Override
	public void onItemSelected(GalleryView galleryView, View view, int position,
                               long id) {

	}

}
