/*
 * Wraps one call to the account service's doApiAction so it can be posted and run later. The
 * account, argument bundle and callback are passed through as given.
 */
package cn.sybedor.android.service.impl;

import android.os.Bundle;

import cn.sybedor.android.service.aidl.ICallback;

/**
 * Deferred API action for one account, always run as ACTION_UPDATE_USER_INFO.
 */
class ApiActionTask implements Runnable {
    
    final KscAccountService service;
    final String account;
    final Bundle args;
    final ICallback callback;

    ApiActionTask(KscAccountService service, String account,
            Bundle args, ICallback callback) {
        this.service = service;
        this.account = account;
        this.args = args;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // The action code is fixed here, so this task never runs a different action, whatever the
        // bundle holds.
        service.doApiAction(KscAccountService.ACTION_UPDATE_USER_INFO,
                account, args, callback);
    }
}
