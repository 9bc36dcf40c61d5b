/*
 * Asks VersionApi, off the UI thread, for an authorize token built from activity.tokenResult,
 * which TokenFetchThread sets. It then hands the token, or null on any failure, to the handler as
 * code 2. A still-null tokenResult throws a NullPointerException, which the catch also absorbs, so
 * the message then carries null.
 */
package cn.sybedor.tv.tvbox;

import android.os.Message;
import android.util.Log;

import cn.sybedor.android.sdk.api.VersionApi;
import cn.sybedor.android.sdk.model.AuthorizeTokenInfo;

class TokenRequestThread extends Thread {
    TokenRequestThread(QrcodeLoginActivity activity) {
        this.activity = activity;
    }

    private final QrcodeLoginActivity activity;

    @Override
    public void run() {
        AuthorizeTokenInfo token = null;
        try {
            VersionApi api = VersionApi.getInstance(activity);
            // The expiry is multiplied by 1000 before the call: an expiry of 300 becomes 300000.
            token = api.getAuthorizeToken(activity.tokenResult.getNotifyUrl(),
                    activity.tokenResult.getExpiresTime() * 1000);
        } catch (Exception e1) {
            Log.w(activity.tag, "requestToken", e1);
        }
        // obtainMessage sets what to 2 and obj to the token; the handler casts obj back to
        // AuthorizeTokenInfo.
        Message message = activity.handler.obtainMessage(2, token);
        activity.handler.sendMessage(message);
    }
}
