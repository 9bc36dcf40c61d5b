/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.api;

import android.content.Context;

import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.sdk.exception.ServiceException;
import cn.sybedor.android.sdk.model.AuthorizeTokenInfo;

import java.io.File;
import java.net.URI;

/**
 * The calls that need no account.
 */
public class VersionApi {
    private static VersionApi instance;

    public static synchronized VersionApi getInstance(Context context) {
        if (instance == null) {
            instance = new VersionApi();
        }
        return instance;
    }

    /**
     * Waits until a phone authorises the QR key at notifyUrl by writing an account name into its
     * file, then opens a session for that account. Returns null when timeout (ms) runs out first.
     */
    public AuthorizeTokenInfo getAuthorizeToken(String notifyUrl, long timeout) throws Exception {
        File key = new File(new URI(notifyUrl));
        long end = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() < end) {
            String account = CloudFolder.read(key);
            if (account != null && !account.isEmpty()) {
                key.delete();
                if (!new File(CloudFolder.account(account), "account.properties").isFile()) {
                    throw new ServiceException(202, ServiceException.LOGIN_FAILED, "no such account");
                }
                return new AuthorizeTokenInfo(account, CloudFolder.openSession(account));
            }
            Thread.sleep(200);
        }
        key.delete();
        return null;
    }
}
