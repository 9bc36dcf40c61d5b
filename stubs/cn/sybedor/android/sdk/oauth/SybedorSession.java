/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.oauth;

/**
 * The session kind that the app's config builds.
 */
public class SybedorSession extends OAuthSession {

    public SybedorSession(String consumerKey, String consumerSecret, SessionType type) {
        super(consumerKey, consumerSecret, type);
    }
}
