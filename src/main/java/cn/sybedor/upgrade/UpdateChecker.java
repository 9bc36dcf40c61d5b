/*
 * Asks the version API whether a newer build exists and reports the answer through an
 * UpdateListener. checkAsync starts an UpdateCheckThread, which calls checkUpgrade. That method
 * builds a VersionRequest describing this install and device and sends it. It accepts the reply
 * only when the result is ok and the version code is "all" or greater than the installed one. A
 * single process-wide instance holds the context, the API client and the preferences.
 */
package cn.sybedor.upgrade;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.sybedor.android.sdk.api.VersionApi;
import cn.sybedor.android.sdk.model.VersionInfo;
import cn.sybedor.android.sdk.model.VersionRequest;
import cn.sybedor.android.utils.AppUtils;
import cn.sybedor.android.utils.PrefsManager;
import cn.sybedor.android.utils.SystemUtils;

public class UpdateChecker {
    /**
     * Computed once when the class loads; versionChangedAction appends .VERSION_CHANGED to it.
     */
    public static final String appIdentifier = SystemUtils.getAppIdentifier();
    public static final String versionChangedAction = appIdentifier + ".VERSION_CHANGED";

    private static UpdateChecker instance;

    private Context context;
    private VersionApi versionApi;
    private PrefsManager prefs;


    private UpdateChecker(Context context) {
        this.context = context;
        versionApi = VersionApi.getInstance(this.context);
        prefs = PrefsManager.getInstance(this.context);    
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized UpdateChecker getInstance(Context c) {
        if (instance == null) {
            instance = new UpdateChecker(c);
        }

        return instance;
    }

    private VersionRequest buildRequest(String channel) {
        VersionRequest request = new VersionRequest();
        
        int apilevel = Build.VERSION.SDK_INT;
        int versioncode = SystemUtils.getVersionCode(context);
        
        request.appIdentifier = SystemUtils.getAppIdentifier();
        request.apiLevel = String.valueOf(apilevel);
        request.versionCode = String.valueOf(versioncode);
        
        // A null channel is sent as an empty string.
        if(channel == null)
            channel = "";
        request.channel = channel;

			// Reads the manifest meta-data value. If that throws, the fixed fallback channel is
			// sent and the request still goes out.
			try {
				request.umengChannel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
			} catch (Exception e) {
				request.umengChannel = "Homepage";
				Log.w("UpdateManager", "get channel meet exception!", e);
	
			}
        
			// Any exception here is logged and the literal text null is sent in its place, so the
			// check still proceeds.
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				request.deviceId = tm.getDeviceId();
			} catch (Exception e) {
				request.deviceId = "null";
				Log.w("UpdateManager", "get deviceId meet exception!", e);
			}
			
	        DisplayMetrics dm = context.getResources().getDisplayMetrics();
	        // Sent as width_height in pixels, e.g. 1920_1080.
	        request.resolution = dm.widthPixels + "_" + dm.heightPixels;
	        
        return request;
    }

    /* runs on the thread started by checkAsync */    
    final void checkUpgrade(String channel, UpdateListener listener) {
        // resp stays null unless a newer version is confirmed, and any exception also leaves it
        // null, so the listener always gets one of its two callbacks.
        VersionInfo resp = null;
        
        try {
            VersionRequest request = buildRequest(channel);
            
            VersionInfo ret = versionApi.checkVersion(request);

            if (ret != null && "ok".equalsIgnoreCase(ret.mResult)) {
            
            // The code "all" makes the reply apply to every installed version. Otherwise the
            // numeric code must exceed the installed one: 42 against an installed 41 qualifies,
            // while 41 does not. A non-numeric code throws and counts as no update.
            if (TextUtils.equals(ret.mVersionCode, "all")) {
                resp = ret;
            } else {
                int versionnum = SystemUtils.getVersionCode(context);
                if (Integer.parseInt(ret.mVersionCode) > versionnum) {
                    resp = ret;
                }
            }
            }
            // The last-check time is stored only when the request and parsing succeed, and it is
            // stored even when no update was found.
            prefs.getEditor().putLong("config_update_lastcheck", System.currentTimeMillis()).commit();
        } catch(Exception e) {
            Log.e("UpdateManager", "Meet exception on getUpgrateInfo.", e);
        }
        if (resp != null) {
            listener.onUpdateAvailable(resp);
        } else {
            listener.onNoUpdate();
        }
    }

    /**
     * Returns at once. Each call starts its own thread, so two calls run two checks in parallel.
     */
    public void checkAsync(String channel, UpdateListener listener) {
    	new UpdateCheckThread(this, channel, listener).start();
    }
}
