/*
 * Receives account events from the account service and mirrors them into the application: a
 * current-account change updates the stored account, and a login retags the log sink.
 */
package cn.sybedor.tv.tvbox;

import cn.sybedor.android.log.LogSink;
import cn.sybedor.android.log.Logger;
import cn.sybedor.android.service.aidl.IAccountListener;

class AppAccountListener extends IAccountListener.Stub {
	final TVBoxApplication app;
	AppAccountListener(TVBoxApplication app) {
		super();
		this.app = app;
	}
	@Override
	public void onCurrentAccountChanged(String oldAccount, String account) {
		app.currentAccount = account;
	}
	@Override
	public void onDeleteAccount(String account) {}
	@Override
	public void onLogined(String account) {
		LogSink listener = Logger.getListener();
        // Skipped when no log sink has been set.
        if (listener != null)
            listener.setTag(account);
	}
	@Override
	public void onLogout(String account) {}

}
