/*
 * Fetches a QR code token off the UI thread. The result goes into activity.tokenResult, and then
 * code 1 is sent so the handler calls startScan.
 */
package cn.sybedor.tv.tvbox;

import android.util.Log;

import cn.sybedor.android.sdk.api.QrcodeTokenRequest;

class TokenFetchThread extends Thread {
    TokenFetchThread(QrcodeLoginActivity activity) {
        this.activity = activity;
    }

    private final QrcodeLoginActivity activity;

    @Override
    public void run() {
        final QrcodeTokenRequest request = new QrcodeTokenRequest(
                        activity, activity.oauthClient);
        try {
            // If the request throws, tokenResult keeps its earlier value, and code 1 is still sent
            // because the send sits after the catch.
            activity.tokenResult = request.request(true);
        } catch (Exception e) {
            Log.w(activity.tag, "requestToken", e);
        }
        activity.handler.sendEmptyMessage(1);
    }
}
