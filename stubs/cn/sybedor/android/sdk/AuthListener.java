/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk;

import cn.sybedor.android.sdk.oauth.AccessToken;
import cn.sybedor.android.sdk.oauth.OAuthKeyPair;

/**
 * Told when an API's session gets a new token, and when the cloud refuses its key.
 */
public interface AuthListener {
    void onTokenChanged(AccessToken token);

    void onAuthFailed(OAuthKeyPair oldSecretKey);
}
