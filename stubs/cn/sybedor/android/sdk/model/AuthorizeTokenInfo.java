/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

import cn.sybedor.android.sdk.oauth.AccessToken;

/**
 * A phone's authorisation of a QR-login key: the account it named and the session issued for it.
 */
public class AuthorizeTokenInfo {
    private final String account;
    private final AccessToken token;

    public AuthorizeTokenInfo(String account, AccessToken token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public AccessToken getToken() {
        return token;
    }
}
