/*
 * Once the service manager is ready, this fetches the account list through the activity's account
 * service. It stores the holder and the current display name on the activity, then hands the list
 * to the activity to load.
 */
package cn.sybedor.tv.tvbox;

import android.os.RemoteException;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.ServiceReadyCallback;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.utils.AccountNameUtils;

import java.util.List;

class AccountListLoader implements ServiceReadyCallback {
	final AccountSwitchActivity activity;
	AccountListLoader(AccountSwitchActivity activity){this.activity = activity;}
	@Override public void onServiceReady(ServiceManager holder) {
		List<String> result = null;
        try {
        	IAccountService mAccountService = activity.getAccountService(holder);
			result = mAccountService.getAccountList().getData();
			activity.serviceHolder = holder;
	    	activity.currentDisplayName = AccountNameUtils.getDisplayName(
	    			activity.serviceHolder, activity.currentAccount);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Runs even after a RemoteException, so the activity may receive null; serviceHolder is
		// set only if the list fetch succeeded.
		activity.loadAccountList(result);
	}
}
