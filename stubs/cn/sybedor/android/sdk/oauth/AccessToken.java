/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.oauth;

/**
 * A session token the cloud issued, with its secret: the key pair of a session.
 */
public class AccessToken extends OAuthKeyPair {

    public AccessToken(String token, String secret) {
        super(token, secret);
    }

    public String getToken() {
        return getKey();
    }
}
