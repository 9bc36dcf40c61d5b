/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.oauth;

/**
 * A session that holds the access key pair of a signed-in account, or none yet.
 */
public class OAuthSession extends Session {
    private OAuthKeyPair keyPair;

    public OAuthSession(String consumerKey, String consumerSecret, SessionType type) {
        super(consumerKey, consumerSecret, type);
    }

    public OAuthKeyPair getKeyPair() {
        return keyPair;
    }

    public void setKeyPair(OAuthKeyPair keyPair) {
        this.keyPair = keyPair;
    }
}
