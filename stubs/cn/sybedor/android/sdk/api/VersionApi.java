/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.api;

import android.content.Context;

import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServiceException;
import cn.sybedor.android.sdk.model.AuthorizeTokenInfo;
import cn.sybedor.android.sdk.model.CursorType;
import cn.sybedor.android.sdk.model.PushModel;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.model.VersionInfo;
import cn.sybedor.android.sdk.model.VersionRequest;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Properties;

/**
 * The calls that need no account, the sample album's among them: the cloud folder's sample/.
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
     * The cloud folder's version.properties (result, versionCode, description, url) as the
     * newest version for the requesting app, or null when the cloud has none.
     */
    public VersionInfo checkVersion(VersionRequest request) {
        File file = new File(CloudFolder.root(), "version.properties");
        if (!file.isFile()) {
            return null;
        }
        Properties p = CloudFolder.properties(file);
        VersionInfo info = new VersionInfo();
        info.mResult = p.getProperty("result", "ok");
        info.mVersionCode = p.getProperty("versionCode");
        info.mDescription = p.getProperty("description");
        info.mDownloadURL = p.getProperty("url");
        return info;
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

    private static File sample() {
        return new File(CloudFolder.root(), "sample");
    }

    /**
     * The sample area's file or folder at path, with a folder's children; null when there is none.
     */
    public SybedorFile getSampleMetadata(String path) {
        return CloudFolder.metadata(sample(), path);
    }

    /**
     * Writes the sample image at path, scaled to fit within width x height, to out.
     */
    public void getSampleThumbnail(String path, int width, int height, File out) throws IOException {
        CloudFolder.thumbnail(new File(sample(), path), width, height, out);
    }

    /**
     * The long poll at url (KscApiBase.getPushServer): answers as soon as the account's files or
     * shared files differ from the cursors last told at url, with both cursors now, or with none
     * after timeout ms, or the push.timeout setting's seconds (default 60) if less. An account with
     * no open session is answered with the expired-session error. An interrupted poll answers null.
     */
    public PushModel pullPush(String url, long timeout) {
        File poll = new File(URI.create(url));
        File home = poll.getParentFile().getParentFile();
        long end = System.currentTimeMillis() + Math.min(timeout, Long.getLong("push.timeout", 60) * 1000);
        try {
            while (true) {
                String[] sessions = new File(home, "sessions").list();
                if (sessions == null || sessions.length == 0) {
                    throw new ServiceException(401, ServiceException.AUTH_EXPIRED, "session expired");
                }
                Properties now = CloudFolder.cursors(home);
                boolean changed = !now.equals(CloudFolder.properties(poll));
                if (changed || System.currentTimeMillis() >= end) {
                    CloudFolder.write(poll, now);
                    PushModel model = new PushModel();
                    for (CursorType type : changed ? CursorType.values() : new CursorType[0]) {
                        model.put(type, now.getProperty(type.name()));
                    }
                    return model;
                }
                Thread.sleep(200);
            }
        } catch (IOException e) {
            throw new ServerException(500, 500000, e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
