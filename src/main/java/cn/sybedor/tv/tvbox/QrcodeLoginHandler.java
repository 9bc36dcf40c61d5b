/*
 * Runs the QR login steps on the thread whose Looper this handler is bound to. Code 1, sent by
 * TokenFetchThread, calls startScan. Code 2, sent by TokenRequestThread, passes msg.obj to
 * handleAuthorizeToken. Every other code is ignored.
 */
package cn.sybedor.tv.tvbox;

import android.os.Handler;
import android.os.Message;

import cn.sybedor.android.sdk.model.AuthorizeTokenInfo;

class QrcodeLoginHandler extends Handler {
    QrcodeLoginHandler(QrcodeLoginActivity activity) {
        this.activity = activity;
    }

    private final QrcodeLoginActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.startScan();
                break;
            case 2:
                // msg.obj is null when the token request failed, and a cast of null passes null
                // straight through.
                activity.handleAuthorizeToken((AuthorizeTokenInfo) msg.obj);
                break;
            default:
                break;
        }
    }
}
