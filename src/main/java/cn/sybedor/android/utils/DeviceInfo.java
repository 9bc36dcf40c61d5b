/*
 * Answers one device or app fact per DeviceInfoType as a string through a switch. Any exception,
 * including a failed package lookup, gives null instead of propagating.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public final class DeviceInfo {

    /**
     * One fact of this device or app as text; null where the device has none.
     */
    public static String get(Context context, DeviceInfoType type) {
        try {
            // A null type throws inside the try and so also gives null; a type without a case
            // falls through to null.
            switch (type) {
                case APP_VERSION:
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                case APP_PACKAGE:
                    return context.getPackageName();
                case CHANNEL:
                    // Read from the application meta-data, so null when the manifest has no such
                    // entry.
                    return AppUtils.getMetaData(context, "UMENG_CHANNEL");
                case DEVICE_ID:
                    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                case DEVICE_MODEL:
                    return Build.MODEL;
                case SCREEN_SIZE:
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // In pixels for the current orientation, for example "1080x1920".
                    return dm.widthPixels + "x" + dm.heightPixels;
                case SDK_VERSION:
                    return String.valueOf(Build.VERSION.SDK_INT);
                case OPERATORS:
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Null when the device offers no telephony service.
                    return tm == null ? null : tm.getNetworkOperatorName();
            }
        } catch (Exception e) {
            // unknown
        }
        return null;
    }
}
