/*
 * Transfer report of type pref for uploads or downloads, recording source, destination, state and,
 * optionally, the bytes transmitted. It is stored for TCP sending and can carry an explicit user
 * id that overrides the uid lookup.
 */
package cn.sybedor.android.log;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefReport extends AbsReport {
    private static final String TYPE = "pref";
    public static final String TRANS_START = "trans_start";
    public static final String TRANS_END = "trans_end";
    public static final String NAME_UPLOAD = "upload";
    public static final String NAME_DOWNLOAD = "download";

    private static final String KEY_FROM = "from";
    private static final String KEY_TO = "to";
    private static final String KEY_TRANS_STATE = "trans_state";
    private static final String KEY_TRANSMITTED_SIZE = "transmitted_size";

    private String mFrom;
    private String mTo;
    private String mTransState;
    /**
     * -1 means unset; getValue adds transmitted_size only when the value is zero or more.
     */
    private long mTransmittedSize = -1;
    private long mUserId;

    public PrefReport(String account, String name, String from, String to,
            String state, long userId) {
        super(TYPE);

        setBasicAttr(account, name);
        mFrom = from;
        mTo = to;
        mTransState = state;
        mUserId = userId;
    }

    @Override
    protected int getSendFlag() {
        return FLAG_TCP_PENDING;
    }

    /**
     * A positive user id wins; zero or a negative value falls back to the SharedPreferences lookup
     * by account.
     */
    @Override
    public String getUid(Context context, String account) {
        if (mUserId > 0) {
            return String.valueOf(mUserId);
        }
        return super.getUid(context, account);
    }

    @Override
    protected JSONObject getValue() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(KEY_FROM, mFrom);
        obj.put(KEY_TO, mTo);
        obj.put(KEY_TRANS_STATE, mTransState);
        if (mTransmittedSize >= 0) {
            obj.put(KEY_TRANSMITTED_SIZE, mTransmittedSize);
        }

        return obj;
    }

    public void setTransmittedSize(long size) {
        mTransmittedSize = size;
    }

}
