/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.oauth;

/**
 * The app's consumer identity towards the cloud. The folder cloud signs nothing, so the stand-in
 * keeps none of it.
 */
public abstract class Session {

    protected Session(String consumerKey, String consumerSecret, SessionType type) {
    }
}
