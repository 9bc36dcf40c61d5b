/*
 * Compares LocalFile records with the disk and turns them into FileStoreInfo answers for askers.
 * checkChange judges a copy only by existence, length and last-modified time, without hashing.
 * info copies sha1, remote and path into a FileStoreInfo, and notifyCallback sends it wrapped in a
 * Result. memCache is a concurrent map, so several threads may read and write it.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentResolver;

import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The local_file component's records of this device's copies, checked against the disk
 * (LocalFileRefresher).
 */
class LocalFileManager {
    final ContentResolver resolver;
    /** The records last checked, by remote path. */
    final Map<String, LocalFile> memCache = new ConcurrentHashMap<String, LocalFile>();

    LocalFileManager(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * 1 when the copy changed on disk since it was recorded, -1 when it is gone, else 0.
     */
    int checkChange(LocalFile localFile) {
        File file = new File(localFile.getPath());
        // A missing path and a folder at that path both count as gone.
        if (!file.isFile()) {
            return -1;
        }
        // Either difference counts as changed. A copy recorded at 100 bytes that now has 120 gives
        // 1, and so does the same size with another time. sha1 is not compared.
        return file.length() != localFile.getLong("size") || file.lastModified() != localFile.getLong("mod_time")
                ? 1 : 0;
    }

    static FileStoreInfo info(LocalFile localFile) {
        FileStoreInfo info = new FileStoreInfo();
        info.setSha1(localFile.getString("sha1"));
        info.setRemote(localFile.getRemote());
        info.setPath(localFile.getPath());
        return info;
    }

    /**
     * Tells callback, if any, of the record.
     */
    void notifyCallback(LocalFile localFile, ICallback callback) {
        if (callback != null) {
            try {
                // Any failure of the remote call is swallowed so that the caller carries on.
                callback.done(new Result(info(localFile)));
            } catch (Exception e) {
                // the asker is gone
            }
        }
    }
}
