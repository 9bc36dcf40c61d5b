/*
 * Key-value report that FileLogger.sendReport sends as flat JSON. Callers add String entries with
 * put. build adds common device and app fields, sorts all keys, and shortens the detail entry so
 * the JSON stays near a fixed size.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.sybedor.android.utils.DeviceInfo;
import cn.sybedor.android.utils.DeviceInfoType;
import cn.sybedor.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ReportData {
    private final Map<String, String> params;

    public final String infoType;
    /**
     * A null or empty type becomes appError.
     */
    public ReportData(String type) {
        params = new HashMap<String, String>();
        this.infoType = TextUtils.isEmpty(type) ? 
                "appError" : type;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Only Wi-Fi and mobile get a name; any other type, including no connection, is reported as
     * no_network.
     */
    private static String networkTypeName(Context context) {
        int network = NetworkUtils.getNetworkType(context);
        String netName;
        switch (network) {
            case ConnectivityManager.TYPE_WIFI:
                netName = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                netName = "mobile";
                break;
            default:
                netName = "no_network";
                break;
        }
        return netName;
    }

    /**
     * build writes the common keys into params itself, so calling it again overwrites those keys
     * rather than adding new ones.
     */
    public String build(Context context, String logTag) {
        put("infoType", infoType);
        put("deviceId", DeviceInfo.get(context, DeviceInfoType.DEVICE_ID));
        put("account", logTag);
        put("network", networkTypeName(context));
        put("package", context.getPackageName());
        put("version", DeviceInfo.get(context, DeviceInfoType.APP_VERSION));

        TreeMap<String, String> sortMap = new TreeMap<String, String>(params);
        String detailStr = sortMap.remove("detail");
        if (detailStr != null) {
            JSONObject otherParams = new JSONObject(sortMap);
            int otherLen = otherParams.toString().length();

            // Truncate detail so the whole report stays within 1536 chars.
            int needLen = 1536 - (otherLen + 14);
            needLen = Math.max(needLen, 0);
            if (detailStr.length() > needLen) {
                detailStr = detailStr.substring(0, needLen);
            }
            sortMap.put("detail", detailStr);
        }
        JSONObject report = new JSONObject(sortMap);
        return report.toString();
    }

}
