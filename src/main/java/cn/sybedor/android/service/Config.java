/*
 * Subclasses supply the app's values, and ConfigFactory keeps a single instance; getAction builds
 * every broadcast action from the prefix.
 */
package cn.sybedor.android.service;

import android.content.Context;

import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.service.aidl.UserBakConfig;

/**
 * The app's settings for the service layer.
 */
public abstract class Config {
    protected final Context mContext;

    protected Config(Context context) {
        mContext = context;
    }

    public abstract String getActionPrefix();

    public abstract String getLocalFileRoot();

    public abstract Session generateEmptySession();

    public abstract UserBakConfig createUserBakConfig();

    /**
     * The components KscService creates, by name.
     */
    public abstract String[] getRequireServices();

    public abstract int getPreviewCount();

    /**
     * The app's broadcast action for name, e.g. "cn.sybedor.tv.tvbox.PUSH".
     */
    public String getAction(String name) {
        // The prefix gets no dot of its own, so prefix a and name b give a.b.
        return getActionPrefix() + "." + name;
    }
}
