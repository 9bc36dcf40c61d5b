/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

/**
 * A QR-login key the cloud handed out: the address a phone opens to authorise it, and how many
 * seconds it stays valid.
 */
public class QrcodeToken {
    private final String key;
    private final String notifyUrl;
    private final long expiresTime;

    public QrcodeToken(String key, String notifyUrl, long expiresTime) {
        this.key = key;
        this.notifyUrl = notifyUrl;
        this.expiresTime = expiresTime;
    }

    public String getKey() {
        return key;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
