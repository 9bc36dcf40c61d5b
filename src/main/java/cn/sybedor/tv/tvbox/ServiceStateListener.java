/*
 * Forwards service connection changes to the application, notifying the account handler first and
 * then the thumbnail handler, on connect and on disconnect alike.
 */
package cn.sybedor.tv.tvbox;

import cn.sybedor.android.service.ServiceConnectionListener;

class ServiceStateListener implements ServiceConnectionListener {
	final TVBoxApplication application;

	ServiceStateListener(TVBoxApplication application) {
		this.application = application;
	}

	@Override
	public void onConnected() {
		application.onAccountServiceConnected();
		application.onThumbServiceConnected();
	}

	@Override
	public void onDisconnected() {
		application.onAccountServiceDisconnected();
		application.onThumbServiceDisconnected();
	}
}
