/*
 * Refreshes one account's login in the background through the account service.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.sdk.api.SybedorApi;

class ReloginTask implements Runnable {
    
    final KscAccountService service;
    final String account;
    final KssUser user;
    
    ReloginTask(KscAccountService service, String account, KssUser user) {
        this.service = service;
        this.account = account;
        this.user = user;
    }
    
    @Override
    public void run() {
        SybedorApi api = service.getUnexpiredApi(account);
        // With no unexpired API for the account, the user's token_time is set to -1 and saved
        // instead of logging in again.
        if (api == null) {
            user.setLong("token_time", -1l);
            user.commitChange(service.mResolver);
        } else {
            try {
                api.relogin(false, true);
                // The oldest token time is recomputed only after a successful relogin. A failure
                // is just logged and leaves the stored times as they were.
                service.updateOldestTokenTime();
            } catch (Exception e) {
                Logger.warnWithError("KscAccountService", "Fail when relogin", e);
            }
        }
    }
}
