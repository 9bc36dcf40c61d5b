/*
 * Bridges SDK auth events for one account to its stored user record, which is looked up again
 * through the service's content resolver on each event. Token changes are saved to the record, and
 * an auth failure reaches the service only when it concerns the key pair still on record.
 */
package cn.sybedor.android.service.impl;

import android.text.TextUtils;

import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.sdk.AuthListener;
import cn.sybedor.android.sdk.oauth.AccessToken;
import cn.sybedor.android.sdk.oauth.OAuthKeyPair;
import cn.sybedor.android.sdk.oauth.OAuthSession;

class AccountAuthListener implements AuthListener {
    
    final KscAccountService service;
    final String account;
    
    AccountAuthListener(KscAccountService service, String account) {
        this.service = service;
        this.account = account;
    }
    
    /**
     * Persists the new token and secret for the account at once. A missing user ignores it.
     */
    @Override
    public void onTokenChanged(AccessToken token) {
        KssUser user = KssUser.getUser(service.mResolver, account);
        if (user == null) {
            return;
        }
        user.setToken(token.getToken(), token.getSecret());
        user.commitChange(service.mResolver);
    }

    @Override
    public void onAuthFailed(OAuthKeyPair oldSecretKey) {
        KssUser user = KssUser.getUser(service.mResolver, account);
        OAuthSession session = (user == null ? null : user.getSession(service.mService));
        OAuthKeyPair oldKey = (session == null ? null : session.getKeyPair());
        
        // The failure counts only when the failed key and secret both equal the current session's
        // pair. If the stored pair has changed since, the report is stale and dropped. With no
        // user or session there is no pair, so nothing is reported.
        if (oldKey != null
                && TextUtils.equals(
                        oldSecretKey.getKey(), oldKey.getKey())
                && TextUtils.equals(
                        oldSecretKey.getSecret(), oldKey.getSecret())) {
            service.onAuthFailed(account);
        }
    }
}
