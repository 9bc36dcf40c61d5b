/*
 * Builds a redirect address that carries the account key and device id as query parameters, and
 * logs it at verbose level each time toString is called.
 */
package cn.sybedor.tv.tvbox.media;

import android.net.Uri;

import cn.sybedor.android.log.Logger;

public class PushAccountInfo {
    private String deviceId;
    private String accountKey;

    public PushAccountInfo(final String accountKey, final String deviceId) {
        super();
        this.accountKey = accountKey;
        this.deviceId = deviceId;
    }

    public String toString() {
        // appendQueryParameter encodes each value, so a key containing spaces or & stays a single
        // parameter.
        final Uri.Builder builder = Uri.parse("http://www.cloudbox.example/account_qrcodeRedirect.htm?").buildUpon();
        builder.appendQueryParameter("key", this.accountKey);
        builder.appendQueryParameter("device", this.deviceId);
        final String uri = builder.toString();
        Logger.verbose("PushAccountInfoHolder", "result uri = " + uri);
        return uri;
    }
}
