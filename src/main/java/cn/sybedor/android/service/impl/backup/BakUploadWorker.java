/*
 * Handles each pending diff row from the cursor. onRow checks network, login and backup path,
 * marks the row 2001, then skips the transfer if the remote SHA-1 matches, queues a file upload to
 * the parent of the resolved remote path, or creates a remote folder. Success sets 2003, and any
 * exception sets 2002.
 */
package cn.sybedor.android.service.impl.backup;

import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.service.impl.CursorHandler;
import cn.sybedor.android.utils.HashUtils;
import cn.sybedor.android.utils.NetworkUtils;

import java.io.File;

import org.apache.http.util.LangUtils;

class BakUploadWorker extends CursorHandler {
    
    final BakHandler owner;
    
    public BakUploadWorker(BakHandler owner, Looper looper, Cursor cursor) {
        super(looper, cursor, false, 1000L);
        this.owner = owner;
    }
    
    /**
     * Compares the remote SHA-1 at remotePath with the local file's; any failure, such as a
     * missing remote entry or unreadable file, counts as not up to date so the upload goes ahead.
     */
    private boolean isRemoteUpToDate(SybedorApi api, String remotePath, String local) {
        String requestPath = KssFile.makeRequestPath(owner.resolver, remotePath);
        boolean result = false;
        try {
            String remoteSha1 = api.getMetadata(requestPath, false, -1, -1, -1, null,
                    null).sha1;
            File localFile = new File(local);
            result = LangUtils.equals(remoteSha1, HashUtils.sha1(localFile));
        } catch (Exception e) {
        }
        return result;
    }
    
    private void uploadDiff(FileDiff diff) {
        String account = diff.getAccount();
        String path = diff.getPath();
        String target = owner.configManager.getPathResolver().resolveRemotePath(account, path);
        if (TextUtils.isEmpty(target)) {
            // Exceptions thrown here reach onRow, which marks the row 2002.
            throw new IllegalStateException("no available remotepath!");
        }
        SybedorApi api = owner.accountService.getUnexpiredApi(account);
        if (api == null) {
            throw new IllegalStateException("Account not login!");
        }
        // An unchanged remote copy is marked 2003 without transferring anything.
        if (isRemoteUpToDate(api, target, path)) {
            diff.setInt("state", 2003);
            diff.commitChange(owner.resolver);
            return;
        }
        File inputFile = new File(path);
        // Anything that is not a regular file, including a path that no longer exists, gets a
        // remote folder at the full target path instead of an upload.
        if (inputFile.isFile()) {
        	File targetFile = new File(target);
            String targetParent = targetFile.getParent();
            // The returned transfer id is recorded on the row, which is marked 2003 once
            // backupUpload returns.
            int tid = owner.transportService.backupUpload(path, targetParent);
            diff.setInt("trans_id", tid);
        } else {
            api.createFolder(target);
        }
        diff.setInt("state", 2003);
        diff.commitChange(owner.resolver);
    }

    @Override
    protected void onRow(Cursor cursor) {
        FileDiff diff = new FileDiff(cursor);
        // Rows failing these checks keep their current state.
        if (!isUploadable(diff))
            return;

        try {
            // 2001 is committed before uploading, so the row is already marked if the upload
            // throws or the process stops midway.
            diff.setInt("state", 2001);
            diff.commitChange(owner.resolver);
            uploadDiff(diff);
        } catch (Exception e) {
            diff.setInt("state", 2002);
            diff.commitChange(owner.resolver);
        }
    }
    
    protected boolean isUploadable(FileDiff diff) {
        if (!NetworkUtils.isConnected(owner.service))
            return false;

        String account = diff.getAccount();
        if (!owner.accountService.isLogined(account)) {
            return false;
        }

        String path = diff.getPath();
        if (!owner.configManager.getUserConfig(account).isBackupPath(path))
            return false;
        return true;
    }
    
}
