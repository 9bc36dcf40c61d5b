/*
 * Passes handler messages to the owning upgrade service. Message code 2 makes the service open its
 * downloaded package, and every other code, including the code 1 the service posts during
 * downloads, is dropped.
 */
package cn.sybedor.upgrade;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	final UpgradeService service;
	
	ServiceHandler(UpgradeService service) {
		super();
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            service.openApk();
            break;
        default:
            break;
        }
    }
}
