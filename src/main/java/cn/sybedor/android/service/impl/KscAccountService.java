/*
 * Implements the account AIDL interface as a KscService component. Calls that talk to the cloud
 * (login, token login, logout, delete and profile update) are posted to a private HandlerThread
 * and answer through an ICallback, while queries read the users table or preferences on the
 * caller's thread. Each account gets one SybedorApi, built from its stored session when first
 * needed and cached in mApis; token_time records when a session was issued, and -1 marks it
 * expired. Changes go out twice: as intents to sibling components through KscService.sendEvent,
 * and as calls to remote listeners.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.oauth.OAuthKeyPair;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.IAccountListener;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.IAuthExpiredListener;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.aidl.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "account" component: signs accounts in and out, keeps them and the current one in the users
 * table, renews their sessions before they age, and tells listeners and the other components.
 */
public class KscAccountService extends IAccountService.Stub implements ServiceComponent {
    private static final String TAG = "KscAccountService";
    /** A session is renewed this long (ms) after it was issued. */
    private static final long RELOGIN_PERIOD = 7 * 24 * 60 * 60 * 1000L;
    static final int ACTION_UPDATE_USER_INFO = 6;
    /**
     * Stored accounts that start with this text sign in to the cloud under the rest of the name;
     * see newApi.
     */
    private static final String QR_LOGIN_PREFIX = "[qrcode_login]";

    final KscService mService;
    final ContentResolver mResolver;
    /**
     * Holds only the current account, under the key "current".
     */
    private final SharedPreferences mPreferences;
    private final HandlerThread mThread;
    /**
     * Every posted task runs on mThread one at a time, so posted logins, logouts and expiries
     * never overlap.
     */
    private final Handler mHandler;
    private final RemoteCallbackList<IAccountListener> mAccountListeners = new RemoteCallbackList<IAccountListener>();
    private final RemoteCallbackList<IAuthExpiredListener> mAuthListeners = new RemoteCallbackList<IAuthExpiredListener>();
    /**
     * Cached API per stored account name, guarded by its own lock because binder threads and
     * mThread both use it.
     */
    private final HashMap<String, SybedorApi> mApis = new HashMap<String, SybedorApi>();
    /**
     * The single scheduled renewal, replaced each time updateOldestTokenTime runs; guarded by
     * this.
     */
    private ReloginTask mReloginTask;

    public KscAccountService(KscService service) {
        mService = service;
        mResolver = service.getContentResolver();
        mPreferences = service.getSharedPreferences("ksc_account_serv", Context.MODE_PRIVATE);
        mThread = new HandlerThread("Service - Account");
        mThread.start();
        // The thread starts here so the handler has a looper before any call arrives; onDestroy
        // quits it.
        mHandler = new Handler(mThread.getLooper());
    }

    public static String[] getDepends() {
        // No other component has to be created before this one.
        return new String[0];
    }

    @Override
    public void login(final String account, final String password, final boolean setCurrent,
            final ICallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The result's data is the account name whether or not the login succeeds.
                Result result = new Result(account);
                KssUser user = KssUser.getUser(mResolver, account);
                boolean created = user == null;
                // The row must exist before saveUserInfo, which skips unknown accounts; it is
                // removed again if this login fails.
                if (created) {
                    new KssUser(account).commitChange(mResolver);
                }
                // A fresh empty session is used, so a stored token plays no part in a password
                // login.
                SybedorApi api = newApi(account, (OAuthSession) ConfigFactory.getConfig(mService).generateEmptySession());
                try {
                    api.login(password);
                    synchronized (mApis) {
                        // Cached only after the cloud accepts the password, replacing any older
                        // API for the account.
                        mApis.put(account, api);
                    }
                    saveUserInfo(account, api.getUserInfo());
                    onLogined(account, setCurrent);
                } catch (Exception e) {
                    Logger.warnWithError(TAG, "login failed", e);
                    // Only a row created by this attempt is deleted; an account stored earlier
                    // keeps its row.
                    if (created) {
                        KssUser.getUser(mResolver, account).delete(mResolver);
                    }
                    result.setError(e);
                }
                // The callback always hears back, with the error set on failure.
                done(callback, result);
            }
        });
    }

    /**
     * Signs in with a session the cloud issued elsewhere, such as for a QR-login key that a phone
     * authorised; the session must still be open.
     */
    @Override
    public void loginByToken(final String account, final String token, final String secret,
            final ICallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Result result = new Result(account);
                OAuthSession session = (OAuthSession) ConfigFactory.getConfig(mService).generateEmptySession();
                session.setKeyPair(new OAuthKeyPair(token, secret));
                SybedorApi api = newApi(account, session);
                try {
                    // Fetching the profile first tests the key pair before anything is stored; if
                    // it fails, the users table is untouched.
                    CommonData info = api.getUserInfo();
                    KssUser user = KssUser.getUser(mResolver, account);
                    if (user == null) {
                        user = new KssUser(account);
                    }
                    // The key pair is written to the row and committed before the API is cached.
                    user.setToken(token, secret);
                    user.commitChange(mResolver);
                    synchronized (mApis) {
                        mApis.put(account, api);
                    }
                    saveUserInfo(account, info);
                    // A token login always makes the account current.
                    onLogined(account, true);
                } catch (Exception e) {
                    Logger.warnWithError(TAG, "login by token failed", e);
                    result.setError(e);
                }
                done(callback, result);
            }
        });
    }

    /**
     * The current account switches before LOGINED goes out, so listeners already see it as
     * current; renewal is then rescheduled from the stored sessions.
     */
    private void onLogined(String account, boolean setCurrent) {
        if (setCurrent) {
            setCurrentAccount(account);
        }
        sendEvent("IAccountService.LOGINED", account);
        notifyAccountListeners("IAccountService.LOGINED", null, account);
        updateOldestTokenTime();
    }

    /**
     * Closes the account's session in the cloud and forgets its token; its data is cleaned first.
     */
    @Override
    public void logout(final String account, final ICallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // getApi may rebuild an API from the stored session just to close it; without a
                // stored session no cloud call is made.
                SybedorApi api = getApi(account);
                if (api != null) {
                    api.logout();
                }
                // Components get CLEAN_DATA while the token is still stored, and LOGOUT only after
                // it is cleared.
                sendEvent("IAccountService.CLEAN_DATA", account);
                KssUser user = KssUser.getUser(mResolver, account);
                if (user != null) {
                    // The row stays, so the account remains listed; only its token is cleared.
                    user.setToken(null, null);
                    user.commitChange(mResolver);
                }
                synchronized (mApis) {
                    mApis.remove(account);
                }
                sendEvent("IAccountService.LOGOUT", account);
                notifyAccountListeners("IAccountService.LOGOUT", null, account);
                // Dropping this session may change which one is oldest, so renewal is rescheduled.
                updateOldestTokenTime();
                done(callback, new Result(account));
            }
        });
    }

    /**
     * Removes the stored account; when it was the current one, none is current after.
     */
    @Override
    public void delete(final String account, final ICallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KssUser user = KssUser.getUser(mResolver, account);
                if (user != null) {
                    user.delete(mResolver);
                }
                synchronized (mApis) {
                    mApis.remove(account);
                }
                // Clearing the current account sends CURRENT_CHANGED with the old name before
                // DELETE goes out.
                if (TextUtils.equals(account, getCurrentAccount())) {
                    setCurrentAccount(null);
                }
                sendEvent("IAccountService.DELETE", account);
                notifyAccountListeners("IAccountService.DELETE", null, account);
                done(callback, new Result(account));
            }
        });
    }

    @Override
    public String getCurrentAccount() {
        return mPreferences.getString("current", null);
    }

    @Override
    public void setCurrentAccount(String account) {
        String old = getCurrentAccount();
        if (TextUtils.equals(old, account)) {
            return;
        }
        // commit writes synchronously, so getCurrentAccount returns the new value before the
        // events go out.
        mPreferences.edit().putString("current", account).commit();
        sendEvent("IAccountService.CURRENT_CHANGED", account);
        notifyAccountListeners("IAccountService.CURRENT_CHANGED", old, account);
    }

    /**
     * A stored account with a session token; with checkExpired, one whose session has not
     * expired.
     */
    @Override
    public boolean isLogined(String account, boolean checkExpired) {
        // A row with a token whose token_time is -1 counts as signed in when checkExpired is false
        // and as not signed in when it is true.
        KssUser user = account == null ? null : KssUser.getUser(mResolver, account);
        return user != null && user.getString("token") != null && !(checkExpired && isAuthExpired(account));
    }

    public boolean isLogined(String account) {
        return isLogined(account, false);
    }

    /**
     * The stored accounts, oldest first.
     */
    @Override
    public Result getAccountList() {
        List<String> accounts = new ArrayList<String>();
        // An empty users table gives an empty list, not null.
        for (KssUser user : KssUser.getUsers(mResolver, null, null)) {
            accounts.add(user.getString("account"));
        }
        return new Result(accounts);
    }

    /**
     * The profile stored at the last login or update, or null for an unknown account.
     */
    @Override
    public UserInfo getUserInfo(String account) {
        KssUser user = account == null ? null : KssUser.getUser(mResolver, account);
        if (user == null) {
            return null;
        }
        // The values come from the row that saveUserInfo last wrote; nothing is fetched from the
        // cloud here.
        return new UserInfo(account, user.getString("name"), user.getString("email"), user.getString("phone"),
                user.getLong("used_space"), user.getLong("total_space"));
    }

    @Override
    public void updateUserInfo(String account, ICallback callback) {
        // Posted so the cloud call runs on mThread; the callback gets the outcome.
        mHandler.post(new ApiActionTask(this, account, null, callback));
    }

    @Override
    public void registAccountListener(IAccountListener listener) {
        // RemoteCallbackList keys listeners by binder, so registering one twice keeps a single
        // entry, and it drops listeners whose process dies.
        mAccountListeners.register(listener);
    }

    @Override
    public void registAuthExpiredListener(IAuthExpiredListener listener) {
        mAuthListeners.register(listener);
    }

    /**
     * QR-login accounts are stored as "[qrcode_login]" plus the cloud account's name.
     */
    private SybedorApi newApi(String account, OAuthSession session) {
        // "[qrcode_login]user1" loses its 14-character prefix and signs in as "user1", while the
        // auth listener keeps the full stored name. account must not be null.
        String cloudAccount = account.startsWith(QR_LOGIN_PREFIX) ? account.substring(QR_LOGIN_PREFIX.length()) : account;
        SybedorApi api = new SybedorApi(mService, cloudAccount, session);
        api.setAuthListener(new AccountAuthListener(this, account));
        return api;
    }

    /**
     * The API of a signed-in account, or null.
     */
    public SybedorApi getApi(String account) {
        synchronized (mApis) {
            SybedorApi api = mApis.get(account);
            if (api == null) {
                // On a cache miss the API is rebuilt from the stored session; a null account or a
                // row without a session yields null and caches nothing. Expiry is not checked
                // here, unlike getUnexpiredApi.
                KssUser user = account == null ? null : KssUser.getUser(mResolver, account);
                OAuthSession session = user == null ? null : user.getSession(mService);
                if (session != null) {
                    api = newApi(account, session);
                    mApis.put(account, api);
                }
            }
            return api;
        }
    }

    /**
     * The API of a signed-in account whose session has not expired, or null.
     */
    public SybedorApi getUnexpiredApi(String account) {
        return isAuthExpired(account) ? null : getApi(account);
    }

    public boolean isAuthExpired(String account) {
        KssUser user = account == null ? null : KssUser.getUser(mResolver, account);
        // An unknown account does not count as expired; only the -1 marker does.
        return user != null && user.getLong("token_time") == -1;
    }

    /**
     * The cloud reported the account's session as expired.
     */
    public void authExpired(String account) {
        // Posted so the expiry is handled on mThread, in order with logins and logouts.
        mHandler.post(new ExpireTask(this, account));
    }

    /**
     * The cloud refused the account's current key.
     */
    void onAuthFailed(String account) {
        // Listeners hear onAuthFailed right away, before the expiry is queued.
        notifyAuthListeners(false, account);
        authExpired(account);
    }

    /**
     * Marks the signed-in session expired (token_time -1) and tells the listeners, once.
     */
    void handleExpiredAccount(String account) {
        KssUser user = KssUser.getUser(mResolver, account);
        // An account without a token is signed out rather than expired and is left alone; an
        // account already at -1 is skipped, so a repeated report does nothing.
        if (user == null || user.getString("token") == null || user.getLong("token_time") == -1) {
            return;
        }
        user.setLong("token_time", -1);
        user.commitChange(mResolver);
        synchronized (mApis) {
            // Removes the cached API that holds the expired session.
            mApis.remove(account);
        }
        notifyAuthListeners(true, account);
    }

    /**
     * Schedules the renewal of the oldest live session, RELOGIN_PERIOD after it was issued.
     */
    void updateOldestTokenTime() {
        KssUser oldest = null;
        // The selection skips signed-out rows, expired rows (-1) and rows with a token_time of 0.
        for (KssUser user : KssUser.getUsers(mResolver, "token IS NOT NULL AND token_time > 0", null)) {
            if (oldest == null || user.getLong("token_time") < oldest.getLong("token_time")) {
                oldest = user;
            }
        }
        // Guarded by this because it is reached from onCreate as well as from tasks posted to
        // mThread.
        synchronized (this) {
            if (mReloginTask != null) {
                mHandler.removeCallbacks(mReloginTask);
                mReloginTask = null;
            }
            if (oldest != null) {
                // The session's wall-clock age becomes an uptime delay. A session issued 5 days
                // ago renews in 2 days; one older than 7 days gives a negative delay, clamped to
                // 0, and renews at once.
                long delay = oldest.getLong("token_time") + RELOGIN_PERIOD - System.currentTimeMillis();
                mReloginTask = new ReloginTask(this, oldest.getString("account"), oldest);
                mHandler.postAtTime(mReloginTask, SystemClock.uptimeMillis() + Math.max(delay, 0));
            }
        }
    }

    /**
     * Runs an account call for ApiActionTask; action 6 fetches the user's profile from the cloud.
     */
    void doApiAction(int action, String account, Bundle args, ICallback callback) {
        Result result = new Result(account);
        try {
            // The signed-in check comes first, so an unknown action for a signed-out account
            // reports "not signed in".
            SybedorApi api = getUnexpiredApi(account);
            if (api == null) {
                throw new IllegalStateException(account + " is not signed in");
            }
            if (action != ACTION_UPDATE_USER_INFO) {
                throw new IllegalArgumentException("Unknown action " + action);
            }
            saveUserInfo(account, api.getUserInfo());
        } catch (Exception e) {
            Logger.warnWithError(TAG, "api action " + action + " failed", e);
            result.setError(e);
        }
        done(callback, result);
    }

    private void saveUserInfo(String account, CommonData data) {
        KssUser user = KssUser.getUser(mResolver, account);
        if (user != null) {
            user.setString("name", data.getString("name"));
            user.setString("email", data.getString("email"));
            user.setString("phone", data.getString("phone"));
            // A missing or non-numeric "used" or "total" throws NumberFormatException before
            // commitChange. Callers turn it into an error result, and login then also removes a
            // row it has just created.
            user.setLong("used_space", Long.parseLong(data.getString("used")));
            user.setLong("total_space", Long.parseLong(data.getString("total")));
            user.commitChange(mResolver);
        }
    }

    private void sendEvent(String action, String account) {
        Intent intent = new Intent(action);
        // Components read the account from the IKscService.ACCOUNT extra; this component passes
        // itself as the sender.
        intent.putExtra("IKscService.ACCOUNT", account);
        mService.sendEvent(this, intent);
    }

    /**
     * Synchronized because RemoteCallbackList allows one broadcast at a time; beginBroadcast
     * throws while another is in progress.
     */
    private synchronized void notifyAccountListeners(String event, String old, String account) {
        // Walks from the last index down; each call is a binder call, and a failing listener is
        // only logged.
        for (int i = mAccountListeners.beginBroadcast() - 1; i >= 0; i--) {
            IAccountListener listener = mAccountListeners.getBroadcastItem(i);
            try {
                if (event.equals("IAccountService.LOGINED")) {
                    listener.onLogined(account);
                } else if (event.equals("IAccountService.LOGOUT")) {
                    listener.onLogout(account);
                } else if (event.equals("IAccountService.DELETE")) {
                    listener.onDeleteAccount(account);
                } else {
                    // Any other event name reaches onCurrentAccountChanged with the old and new
                    // names; the only other name passed here is CURRENT_CHANGED.
                    listener.onCurrentAccountChanged(old, account);
                }
            } catch (RemoteException e) {
                Logger.warnWithThrowable(TAG, e);
            }
        }
        mAccountListeners.finishBroadcast();
    }

    /**
     * Shares the instance lock with notifyAccountListeners, so only one broadcast over either list
     * runs at a time.
     */
    private synchronized void notifyAuthListeners(boolean expired, String account) {
        for (int i = mAuthListeners.beginBroadcast() - 1; i >= 0; i--) {
            try {
                if (expired) {
                    mAuthListeners.getBroadcastItem(i).onAuthExpired(account);
                } else {
                    mAuthListeners.getBroadcastItem(i).onAuthFailed(account);
                }
            } catch (RemoteException e) {
                Logger.warnWithThrowable(TAG, e);
            }
        }
        mAuthListeners.finishBroadcast();
    }

    /**
     * A null callback means the caller wants no answer; a RemoteException, such as from a caller
     * whose process died, is only logged.
     */
    private static void done(ICallback callback, Result result) {
        if (callback != null) {
            try {
                callback.done(result);
            } catch (RemoteException e) {
                Logger.warnWithThrowable(TAG, e);
            }
        }
    }

    @Override
    public void onCreate() {
        // Sessions stored before the service started get their renewal scheduled here.
        updateOldestTokenTime();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // quit drops tasks still queued, including a pending renewal; kill unregisters every
        // listener.
        mThread.quit();
        mAccountListeners.kill();
        mAuthListeners.kill();
    }

    @Override
    public long needKeepService() {
        return 0;
    }

    @Override
    public void onReceiveEvent(ServiceComponent sender, Intent intent) {
    }

    @Override
    public void onEventSent(Intent intent) {
    }

    @Override
    public void onReceiveAction(Intent intent) {
    }
}
