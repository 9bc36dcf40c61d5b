/*
 * Turns an auth-expired event for the application's current account into an EXIT broadcast that
 * asks for relogin; auth-failed events are ignored.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.service.aidl.IAuthExpiredListener;

class AppAuthExpiredListener extends IAuthExpiredListener.Stub {
	final TVBoxApplication app;
	AppAuthExpiredListener(TVBoxApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void onAuthFailed(String account) {}

	@Override
	public void onAuthExpired(String account) {
		Logger.debug("KssApp", "authexpired:" + account);
        // Expiry of any other account is ignored, and two null accounts count as equal.
        if (TextUtils.equals(app.currentAccount, account) == false) {
            return;
        }
        Intent i = new Intent();
        i.setAction("cn.sybedor.tv.tvbox.EXIT");
        i.putExtra("relogin", true);
        app.sendBroadcast(i);
	}

}
