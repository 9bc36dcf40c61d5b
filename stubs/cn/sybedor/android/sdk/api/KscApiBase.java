/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.api;

import android.content.Context;

import cn.sybedor.android.sdk.AuthListener;
import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServiceException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.FileSyncInfo;
import cn.sybedor.android.sdk.oauth.AccessToken;
import cn.sybedor.android.sdk.oauth.OAuthKeyPair;
import cn.sybedor.android.sdk.oauth.OAuthSession;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * One account's access to the cloud, through the session it holds.
 */
public class KscApiBase {
    protected final Context context;
    private final String account;
    protected final OAuthSession session;
    private AuthListener authListener;

    public KscApiBase(Context context, String account, OAuthSession session) {
        this.context = context;
        this.account = account;
        this.session = session;
    }

    public void setAuthListener(AuthListener listener) {
        authListener = listener;
    }

    public String getAccount() {
        return account;
    }

    /**
     * The id in the account's account.properties, or one derived from its name.
     */
    public String getUserId() {
        return CloudFolder.properties(new File(CloudFolder.account(account), "account.properties"))
                .getProperty("id", String.valueOf(account.hashCode() & 0x7fffffff));
    }

    /**
     * Throws the cloud's expired-session error, after telling the listener, unless the session's
     * key is still open in the cloud folder.
     */
    protected void checkSession() throws ServiceException {
        OAuthKeyPair key = session.getKeyPair();
        if (key != null && key.getSecret().equals(
                CloudFolder.read(new File(CloudFolder.account(account), "sessions/" + key.getKey())))) {
            return;
        }
        if (key != null && authListener != null) {
            authListener.onAuthFailed(key);
        }
        throw new ServiceException(401, ServiceException.AUTH_EXPIRED, "session expired");
    }

    /**
     * Opens a new session in the cloud and holds it; with notify the listener is told of the new
     * token.
     */
    protected void openSession(boolean notify) throws IOException {
        AccessToken token = CloudFolder.openSession(account);
        session.setKeyPair(token);
        if (notify && authListener != null) {
            authListener.onTokenChanged(token);
        }
    }

    protected void closeSession() {
        OAuthKeyPair key = session.getKeyPair();
        if (key != null) {
            new File(CloudFolder.account(account), "sessions/" + key.getKey()).delete();
        }
    }

    /**
     * The account's files cursor and, since the cursor since (none: nothing), the changed entries.
     */
    public FileSyncInfo getFileCursor(String since) throws Exception {
        checkSession();
        File home = CloudFolder.account(account);
        return CloudFolder.diff(new File(home, "files"), new File(home, "cursors"), since);
    }

    public FileSyncInfo getShareCursor() throws Exception {
        return getShareCursor(null);
    }

    /**
     * The same for the files shared with the account (its shared/ folder); a share cursor ends in
     * "-" and the account's id.
     */
    public FileSyncInfo getShareCursor(String since) throws Exception {
        checkSession();
        File home = CloudFolder.account(account);
        FileSyncInfo info = CloudFolder.diff(new File(home, "shared"), new File(home, "cursors"),
                since == null ? null : since.split("-")[0]);
        info.cursor += "-" + getUserId();
        return info;
    }

    /**
     * Registers this device for pushes: url is where it polls (VersionApi.pullPush), and the
     * cloud keeps there the cursors that it last told the device of, starting from now's.
     */
    public CommonData getPushServer() {
        checkSession();
        String device = UUID.randomUUID().toString();
        File poll = new File(CloudFolder.account(account), "push/" + device);
        try {
            CloudFolder.write(poll, CloudFolder.cursors(CloudFolder.account(account)));
        } catch (IOException e) {
            throw new ServerException(500, 500000, e.toString());
        }
        CommonData data = new CommonData();
        data.put("url", poll.toURI().toString());
        data.put("device", device);
        return data;
    }
}
