/*
 * Builds one MidConfig on the first call, from the application context when there is one; later
 * calls return it and ignore their context.
 */
package cn.sybedor.android.service;

import android.content.Context;

import cn.sybedor.android.MidConfig;

public final class ConfigFactory {
    private static Config config;

    public static synchronized Config getConfig(Context context) {
        if (config == null) {
            config = new MidConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return config;
    }
}
