/*
 * Maps a local path inside an account's configured backup folder to the remote path it is backed
 * up to.
 */
package cn.sybedor.android.service.impl.backup;

import android.text.TextUtils;

import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.utils.AppUtils;

import java.io.File;

import org.apache.http.util.LangUtils;

class BakPathResolver implements PathResolver {

    final BakConfigManager manager;
    
    BakPathResolver(BakConfigManager manager) {
        this.manager = manager;
    }
    
    /**
     * Keeps the part of path below the backup folder: with localPath "/sdcard/DCIM" and path
     * "/sdcard/DCIM/a.jpg", a photo entry gives "/[Pictures]/[MobilePhoto]/a.jpg", other entries
     * "/[MobileBackup]/" plus the folder name plus "/a.jpg".
     */
    private String buildDefaultPath(String remotePath, String path, BakInfo info) {
        String name;
        if (info.isPhoto()) {
            name = "/[Pictures]/[MobilePhoto]";
        } else {
            name = AppUtils.getFolderName(info.localPath);
            name = new File("/[MobileBackup]", name).getPath();
        }
        return name + path.substring(info.localPath.length());
    }
    
    @Override
    public String resolveRemotePath(String account, String path) {
        BakInfo bakInfo = manager.getUserConfig(account).findBakInfo(path);
        // No matching entry means there is no remote path; the upload worker then fails the row.
        if (bakInfo == null)
            return null;
        
        String remotePath = bakInfo.remotePath;
        if (TextUtils.isEmpty(remotePath)) {
            return buildDefaultPath(remotePath, path, bakInfo);
        }
        
        // A path equal to the remote path is returned as is; otherwise the suffix is appended, so
        // remotePath "/r", localPath "/sdcard/x" and path "/sdcard/x/y" give "/r/y".
        if (!LangUtils.equals(path, remotePath)) {
            remotePath += path.substring(bakInfo.localPath.length());
        }
        return remotePath;
    }

}
