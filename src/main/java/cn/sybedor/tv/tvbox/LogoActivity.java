/*
 * Acts as the entry screen. On create it requests service action 1001. onServiceReady runs
 * checkLogin, which asks the account service for the current account and whether it is logged in.
 * It then opens the section screen with the action "isLogined" or "notLogin" and finishes itself.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.os.Bundle;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;

public class LogoActivity extends TvBaseActivity {

	public LogoActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = new Bundle();
		// The bundle is empty; checkLogin does not read it.
		runServiceAction(1001, data);
	}

	private void checkLogin(ServiceManager holder, Bundle data) {
		try {
			IAccountService accService = getAccountService(holder);
			String account = accService.getCurrentAccount();
			boolean isLogined = accService.isLogined(account, false);
			Logger.info(tag, isLogined ? "yes" : "no");
			Logger.info(tag, account);
			if (!isLogined) {
				// The account is passed here too, but openSection drops it when not logged in.
				openSection(account, false);
			} else {
				openSection(account, true);
			}
		} catch (Exception e) {
			// On any exception the home screen opens logged out.
			Logger.error(tag, e.getMessage());
			openSection(null, false);
		}
	}

	/**
	 * The account extra is added only for the logged-in action, and finish removes this screen
	 * from the back stack.
	 */
	private void openSection(String account, boolean isLogined) {
		Intent intent = new Intent(this, SectionActivity.class);
		if (!isLogined) {
			intent.setAction("notLogin");
		} else {
			intent.setAction("isLogined");
			intent.putExtra("account", account);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_logo;
	}

	@Override
	public void onServiceReady(ServiceManager holder, int reqId, Bundle data) {

		switch (reqId) {
			case 1001:
				checkLogin(holder, data);
				break;
		}
	}

}
