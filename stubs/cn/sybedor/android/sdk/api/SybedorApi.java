/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.api;

import android.content.Context;

import cn.sybedor.android.progress.ProgressListener;
import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.ServiceException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.oauth.OAuthSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The account calls: sign-in with a password, session renewal and sign-out, and the user's
 * profile with the space the account's files take.
 */
public class SybedorApi extends KscApiBase {

    public SybedorApi(Context context, String account, OAuthSession session) {
        super(context, account, session);
    }

    private Properties properties() {
        return CloudFolder.properties(new File(CloudFolder.account(getAccount()), "account.properties"));
    }

    /**
     * Signs in when password matches the account's; otherwise throws LOGIN_FAILED.
     */
    public void login(String password) throws ServiceException, IOException {
        String expected = properties().getProperty("password");
        if (expected == null || !expected.equals(password)) {
            throw new ServiceException(202, ServiceException.LOGIN_FAILED, "wrong account or password");
        }
        openSession(true);
    }

    /**
     * Renews the session: a new token replaces the current one, which must still be open.
     */
    public void relogin(boolean keepOld, boolean notify) throws ServiceException, IOException {
        checkSession();
        if (!keepOld) {
            closeSession();
        }
        openSession(notify);
    }

    public void logout() {
        closeSession();
    }

    /**
     * email, phone, name, used (bytes of files/) and total (the quota property, in bytes).
     */
    public CommonData getUserInfo() throws ServiceException {
        checkSession();
        Properties p = properties();
        CommonData data = new CommonData();
        data.put("email", p.getProperty("email", ""));
        data.put("phone", p.getProperty("phone", ""));
        data.put("name", p.getProperty("name", ""));
        data.put("used", String.valueOf(size(files())));
        data.put("total", p.getProperty("quota", String.valueOf(10L << 30)));
        return data;
    }

    private File files() {
        return new File(CloudFolder.account(getAccount()), "files");
    }

    /**
     * The account's file or folder at path, with a folder's children; null when there is none.
     */
    public SybedorFile getMetadata(String path) throws ServiceException {
        checkSession();
        return CloudFolder.metadata(files(), path);
    }

    /**
     * Writes the account's image at path, scaled to fit within width x height, to out.
     */
    public void getThumbnail(String path, int width, int height, File out) throws ServiceException, IOException {
        checkSession();
        CloudFolder.thumbnail(new File(files(), path), width, height, out);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * Makes the account's folder at path, with the folders above it that are missing.
     */
    public void createFolder(String path) {
        checkSession();
        new File(files(), path).mkdirs();
    }

    /**
     * The account's file or folder at path, a folder's children only with list. The cloud keeps
     * one revision (rev -1, the latest) and pages, sorts or filters nothing, so the rest is unused.
     */
    public SybedorFile getMetadata(String path, boolean list, int rev, int offset, int limit, String sort,
            String filter) {
        SybedorFile file = getMetadata(path);
        if (file != null && !list) {
            file.children = null;
        }
        return file;
    }

    /**
     * Writes local to the account's file at path, telling l the bytes sent.
     */
    public void upload(File local, String path, ProgressListener l) {
        checkSession();
        copy(local, new File(files(), path), l, true);
    }

    /**
     * Writes the account's file at path (its one revision: rev -1) to local, over what is there,
     * telling l the bytes received.
     */
    public void download(String path, int rev, File local, boolean overwrite, ProgressListener l) {
        checkSession();
        copy(new File(files(), path), local, l, false);
    }

    /**
     * Copies in chunks. A failed read or write, or an interrupt of the thread (which a network
     * stream reports as an InterruptedIOException), throws a KscException caused by it.
     */
    private static void copy(File from, File to, ProgressListener l, boolean send) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("interrupted");
                }
                out.write(buffer, 0, n);
                done += n;
                if (send) {
                    l.onSendProgress(done, from.length());
                } else {
                    l.onReceiveProgress(done, from.length());
                }
            }
        } catch (IOException e) {
            throw new KscException(403000, "transfer failed: " + e, e);
        }
    }
}
