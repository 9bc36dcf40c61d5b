/*
 * Supplies the settings the Config base class asks for by overriding its hooks, each of which
 * returns a fixed value or builds a new object on every call instead of keeping state. Only the
 * local file root reads mContext, to look up the app_name string.
 */
package cn.sybedor.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.sdk.oauth.SessionType;
import cn.sybedor.android.sdk.oauth.SybedorSession;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.aidl.UserBakConfig;
import cn.sybedor.tv.tvbox.R;

import java.io.File;

public class MidConfig extends Config {

    public MidConfig(Context context) {
        super(context);
    }

    @Override
    public String getActionPrefix() {
        return "cn.sybedor.tv.tvbox";
    }

    @Override
    public String getLocalFileRoot() {
        // Yields the absolute path of a folder named after the app_name string under external
        // storage; nothing here creates that directory.
        File external = Environment.getExternalStorageDirectory();
        return new File(external, mContext.getString(R.string.app_name)).getAbsolutePath();
    }

    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
    @Override
    public Session generateEmptySession() {
        // Each call returns a new SybedorSession built from the fixed consumer key and secret.
        return new SybedorSession(CONSUMER_KEY, CONSUMER_SECRET, SessionType.SYBEDOR);
    }

    @Override
    public UserBakConfig createUserBakConfig() {
        return new UserBakConfig(new Bundle());
    }

    @Override
    public String[] getRequireServices() {
        // A new array on each call, so a caller changing it affects no other caller.
        return new String[]{"account", "file_info", "file_oper", "local_file", "thumb", "transport", "stable_push",
                "report"};
    }
    
    private static final int MAX_PREVIEW_COUNT = 5;
    @Override
    public int getPreviewCount() {
        return MAX_PREVIEW_COUNT;
    }
}
