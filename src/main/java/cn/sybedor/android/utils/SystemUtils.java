/*
 * Holds one process-wide Context in a static field that init sets. It answers the package name
 * from that context, and the version code from whatever context is passed.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application context, set once at start, and this package's identity and version.
 */
public final class SystemUtils {
    /**
     * Null until init runs. Before then getContext returns null and getAppIdentifier throws
     * NullPointerException.
     */
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept so the stored reference outlives the component it came
        // from. The given context is used only when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppIdentifier() {
        return appContext.getPackageName();
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this package's own info with no flags and reads its versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
