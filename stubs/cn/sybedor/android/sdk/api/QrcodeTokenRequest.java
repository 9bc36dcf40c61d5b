/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.api;

import android.content.Context;

import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.sdk.model.QrcodeToken;
import cn.sybedor.android.sdk.oauth.Session;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Asks the cloud for a QR-login key: an empty file qrcode/<key> in the cloud folder, valid for
 * qrcode.expires seconds (default 120).
 */
public class QrcodeTokenRequest {

    public QrcodeTokenRequest(Context context, Session session) {
    }

    /**
     * The folder cloud makes a new key on every request, fresh or not.
     */
    public QrcodeToken request(boolean fresh) throws IOException {
        String key = UUID.randomUUID().toString().replace("-", "");
        File file = new File(CloudFolder.root(), "qrcode/" + key);
        CloudFolder.write(file, "");
        return new QrcodeToken(key, file.toURI().toString(), Long.getLong("qrcode.expires", 120));
    }
}
