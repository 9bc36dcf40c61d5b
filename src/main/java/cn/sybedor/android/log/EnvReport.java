/*
 * Environment report of type env and name default, sent only through the stored TCP path. Its
 * params carry the device model, screen size, SDK version and operators. getValue reads them
 * through DeviceInfo when it runs, using the context kept at construction.
 */
package cn.sybedor.android.log;

import android.content.Context;

import cn.sybedor.android.utils.DeviceInfo;
import cn.sybedor.android.utils.DeviceInfoType;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvReport extends AbsReport {
    private static final String NAME_DEFAULT = "default";
    private static final String KEY_DEVICE_MODEL = "model";
    private static final String KEY_FRAMEWORK_VER = "sysver";
    private static final String KEY_SCREEN_SIZE = "resolution";
    private static final String KEY_OPERATORS = "operators";

    private final Context mContext;

    protected EnvReport(Context context, String account) {
        super("env");
        mContext = context;

        // No extra is passed, so the extra field stays null and is left out of params.
        setBasicAttr(account, NAME_DEFAULT);
    }

    @Override
    protected int getSendFlag() {
        return FLAG_TCP_PENDING;
    }

    @Override
    protected JSONObject getValue() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(KEY_DEVICE_MODEL,
                DeviceInfo.get(mContext, DeviceInfoType.DEVICE_MODEL));
        obj.put(KEY_SCREEN_SIZE,
                DeviceInfo.get(mContext, DeviceInfoType.SCREEN_SIZE));
        obj.put(KEY_FRAMEWORK_VER,
                DeviceInfo.get(mContext, DeviceInfoType.SDK_VERSION));
        obj.put(KEY_OPERATORS,
                DeviceInfo.get(mContext, DeviceInfoType.OPERATORS));

        return obj;
    }

}
