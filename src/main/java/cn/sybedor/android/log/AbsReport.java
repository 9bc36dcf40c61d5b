/*
 * Base for JSON reports. A subclass fixes the report type, sets account, name and extra through
 * setBasicAttr, supplies its own params object through getValue, and declares in getSendFlag how
 * the report is delivered. getSendStr and getStoreData build the same envelope in getBasicData,
 * which wraps the params with app, device, uid, channel, timestamp and network fields. The time is
 * captured once in the constructor, so repeated serialization keeps the same timestamp. getSendStr
 * can also shorten the params detail field so the line fits MAX_UDP_SIZE characters.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.utils.DeviceInfo;
import cn.sybedor.android.utils.DeviceInfoType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsReport {
    private static final String LOG_TAG = "AbsReport";

    /**
     * Delivery bits tested by isTcpDirectSend, isUdpDirectSend and isNeedStore; a subclass may OR
     * them together in getSendFlag.
     */
    public static final int FLAG_TCP_DIRECT = 0x4;
    public static final int FLAG_UDP_DIRECT = 0x2;
    public static final int FLAG_TCP_PENDING = 0x1;

    /**
     * SharedPreferences file that maps an account string to its uid; getUid reads it.
     */
    public static final String PREF_USERID = "ksc_account";

    private static final int MAX_UDP_SIZE = 1500;

    private static final int ANDROID_SOURCE = 2;
    public static final String KEY_SOURCE = "source";
    public static final String KEY_APP_VER = "appver";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_DEVICEID = "deviceid";
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_TIME = "t";
    public static final String KEY_NETWORK = "net";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_PARAMS = "params";

    public static final String KEY_EXTRA = "extra";
    public static final String KEY_DETAIL = "detail";

    /**
     * Returns "none" when there is no active network. A mobile network gives only its subtype
     * name, and other networks give typeName_subtypeName, or just the type name when the subtype
     * is empty.
     */
    public static String getNetType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (null != conn) {
            info = conn.getActiveNetworkInfo();
        }
        String net = "none";
        if (null != info) {
            net = info.getTypeName();
            int type = info.getType();
            String subNet = info.getSubtypeName();
            if (!TextUtils.isEmpty(subNet)) {
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // a simplify for mobile network type
                    net = subNet;
                } else {
                    net += "_" + subNet;
                }
            }
        }

        return net;
    }

    /**
     * Written under the type key and also part of the string that getKey hashes.
     */
    public final String type;

    private long time;

    private String name;

    private String extra;

    private String account;

    protected AbsReport(String t) {
        type = t;
        // Seconds since the epoch, fixed at construction and sent as the t field.
        time = System.currentTimeMillis() / 1000;
    }

    /**
     * A JSONException is logged and the partly filled object is still returned, so callers always
     * get a non-null object; getValue must return a non-null object because extra is put onto it
     * directly.
     */
    private JSONObject getBasicData(Context context) {
        JSONObject obj = new JSONObject();
        try {
            // fill with basic data
            obj.put(KEY_SOURCE, ANDROID_SOURCE);
            obj.put(KEY_APP_VER, DeviceInfo.get(context, DeviceInfoType.APP_VERSION));
            obj.put(KEY_TYPE, type);
            obj.put(KEY_NAME, getName());
            obj.put(KEY_DEVICEID, DeviceInfo.get(context, DeviceInfoType.DEVICE_ID));
            // Here account still means the field; the local declared two lines below shadows it
            // only from that point on.
            String uid = getUid(context, account);
            // A missing uid is sent as "-1", and a missing account or channel as an empty string,
            // so these keys are always present.
            obj.putOpt(KEY_UID, uid == null ? "-1" : uid);
            String account = getAccount();
            obj.put(KEY_ACCOUNT, account == null ? "" : account);
            String channel = DeviceInfo.get(context, DeviceInfoType.CHANNEL);
            obj.put(KEY_CHANNEL, channel == null ? "" : channel);
            obj.put(KEY_TIME, time);
            obj.put(KEY_NETWORK, getNetType(context));
            obj.put(KEY_PACKAGE, DeviceInfo.get(context, DeviceInfoType.APP_PACKAGE));

            JSONObject paras = getValue();
            // putOpt skips a null extra, so reports without extra have no extra key in params.
            paras.putOpt(KEY_EXTRA, extra);
            obj.put(KEY_PARAMS, paras);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "generate basic data failed", e);
        }
        return obj;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Hashes the concatenation of type, name and extra, and null parts appear as "null"; for
     * example, type "env", name "default" and no extra hash the string "envdefaultnull".
     */
    public String getKey() {
        String name = getName();
        String extra = getExtra();
        String key = type + name + extra;
        int code = key.hashCode();
        return String.valueOf(code);
    }

    protected abstract int getSendFlag();

    public String getName() {
        return name;
    }

    public String getSendStr(Context context, boolean subsectionSocket) {
        String report_line = null;
        try {
            JSONObject data = getBasicData(context);
            report_line = data.toString();
            // The detail json may truncated when pack json.getsubdetials
            int lineLength = report_line == null ? 0 : report_line.length();
            // Truncation runs only for subsection sockets and only when the line is longer than
            // MAX_UDP_SIZE; the length is counted in chars, not encoded bytes.
            if (subsectionSocket && lineLength > MAX_UDP_SIZE) {
                JSONObject params = data.getJSONObject(KEY_PARAMS);
                String detailStr = params.optString(KEY_DETAIL, null);
                int detailLength = detailStr == null ? 0 : detailStr
                        .length();

                // Cuts detail by exactly the overflow. With a 1700-char line and a 600-char
                // detail, needDetailLength is 600 - 1700 + 1500 = 400. If the overflow is larger
                // than the whole detail, the value clamps to 0 and the detail key is removed.
                int needDetailLength = detailLength - lineLength
                        + MAX_UDP_SIZE;

                needDetailLength = Math.max(needDetailLength, 0);
                if (detailStr != null) {
                    detailStr = detailStr.substring(0, needDetailLength);
                }

                if (TextUtils.isEmpty(detailStr)) {
                    params.remove(KEY_DETAIL);
                } else {
                    params.put(KEY_DETAIL, detailStr);
                }
                data.put(KEY_PARAMS, params);
                report_line = data.toString();
            }
        } catch (JSONException e) {
            // On this path the method returns the line built so far, untruncated, or null if
            // serialization had not finished.
            Logger.warn(LOG_TAG, "Failed create send string for type:"
                    + type);
        }
        return report_line;
    }

    protected JSONObject getStoreData(Context context) {
        return getBasicData(context);
    }

    /**
     * Uses MODE_MULTI_PROCESS so a value written by another process is seen; returns null when the
     * account has no entry.
     */
    public String getUid(Context context, String account) {
        SharedPreferences pre = context.getSharedPreferences(
                PREF_USERID, Context.MODE_MULTI_PROCESS);
        return pre.getString(account, null);
    }

    protected abstract JSONObject getValue() throws JSONException;

    public boolean isNeedStore() {
        return (getSendFlag() & FLAG_TCP_PENDING) != 0;
    }

    public boolean isTcpDirectSend() {
        return (getSendFlag() & FLAG_TCP_DIRECT) != 0;
    }

    public boolean isUdpDirectSend() {
        return ((getSendFlag() & FLAG_UDP_DIRECT) != 0);
    }

    /**
     * The varargs extra values are joined with ", ", so ("a", "b") gives "a, b"; when none are
     * given, extra stays null.
     */
    protected void setBasicAttr(String account, String name, String... extra) {
        this.account = account;
        this.name = name;

        if (extra == null || extra.length <= 0) {
            this.extra = null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(extra[0]);
            for (int i = 1; i < extra.length; ++i) {
                sb.append(", ").append(extra[i]);
            }
            this.extra = sb.toString();
        }
    }
}
