/*
 * Runnable that passes one account to the account service's expired-account handling so it can be
 * run later or elsewhere.
 */
package cn.sybedor.android.service.impl;

class ExpireTask implements Runnable {
    
    final KscAccountService service;
    final String account;
    
    ExpireTask(KscAccountService service, String account) {
        this.service = service;
        this.account = account;
    }
    
    @Override
    public void run() {
        service.handleExpiredAccount(account);
    }
}
