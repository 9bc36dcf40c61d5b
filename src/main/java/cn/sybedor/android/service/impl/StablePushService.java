/*
 * Follows account events to keep one StablePushHandler pushing for the current account while it is
 * logged in. onCreate subscribes to the login, logout, current-change and delete events. Each such
 * event, and also onStart, runs update, which compares the account that should be pushed with
 * mAccount and stops or starts the handler only when the two differ. onStart must run before any
 * event arrives, because update uses the handler that onStart creates.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;

/**
 * The "stable_push" component: keeps StablePushHandler pushing for the current account while it
 * is logged in, and stops it on logout or when the account changes. The handler's pushes go out
 * as the IPushService.PUSH event from this component. PushThread, the older form of the handler,
 * keeps its state in the fields below.
 */
public class StablePushService implements ServiceComponent {
    final KscService mService;
    final SharedPreferences mPreferences;
    String mUrl;
    String mDeviceId;
    private StablePushHandler mHandler;
    /** The account pushed for, or null. */
    private String mAccount;

    public StablePushService(KscService service) {
        mService = service;
        mPreferences = service.getSharedPreferences("ksc_push_serv", Context.MODE_PRIVATE);
    }

    public static String[] getDepends() {
        return new String[] {"account"};
    }

    /**
     * Synchronized so that concurrent events read and set mAccount as one step.
     */
    private synchronized void update() {
        KscAccountService accounts = (KscAccountService) mService.getSubService("account");
        String current = accounts.getCurrentAccount();
        // A current account that is not logged in maps to null, which means no push.
        String account = accounts.isLogined(current, true) ? current : null;
        // An event that leaves the account unchanged restarts nothing.
        if (TextUtils.equals(account, mAccount)) {
            return;
        }
        // The old push is stopped before the new one starts, so at most one account is pushed at a
        // time.
        if (mAccount != null) {
            mHandler.stopPush();
        }
        mAccount = account;
        if (account != null) {
            mHandler.startPush(account);
        }
    }

    @Override
    public void onCreate() {
        for (String event : new String[] {"IAccountService.LOGINED", "IAccountService.LOGOUT",
                "IAccountService.CURRENT_CHANGED", "IAccountService.DELETE"}) {
            mService.registerEventListener(event, this);
        }
    }

    @Override
    public void onStart() {
        mHandler = new StablePushHandler(mService);
        update();
    }

    @Override
    public void onDestroy() {
        // Stops the handler whether or not an account was being pushed.
        mHandler.stopPush();
    }

    @Override
    public void onReceiveEvent(ServiceComponent sender, Intent intent) {
        update();
    }
}
