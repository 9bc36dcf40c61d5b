/*
 * Rechecks one local file record against the file on disk and updates the store, the owner's
 * memory cache and the caller. The owner's checkChange picks the branch. A positive result
 * rewrites time, size and SHA-1 and notifies, a negative one deletes the record and removes its
 * cache entry, and zero only notifies.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.utils.HashUtils;

import java.io.File;

class LocalFileRefresher implements Runnable {
    
    final LocalFileManager owner;
    final LocalFile localFile;
    final ICallback callback;
    
    LocalFileRefresher(LocalFileManager owner, LocalFile localFile, ICallback callback) {
        this.owner = owner;
        this.localFile = localFile;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Path and remote are saved before the reload and put back after it, so the values re-read
        // from the store do not replace them.
        String path = localFile.getPath();
        String remote = localFile.getRemote();
        localFile.reload(owner.resolver, true);
        localFile.setPath(path);
        localFile.setRemote(remote);
        
        int type = owner.checkChange(localFile);
        if (type > 0) {
            File file = new File(path);
            String sha1 = HashUtils.sha1(file);
            
            localFile.setModTime(file.lastModified());
            localFile.setSize(file.length());
            localFile.setSha1(sha1);
            
            localFile.commitChange(owner.resolver);
            
            // add it to memcache. 
            owner.memCache.put(remote, localFile);
            
            owner.notifyCallback(localFile, callback);
        } else if (type < 0) {
            localFile.delete(owner.resolver);
            
            // remove it from memcache.
            owner.memCache.remove(remote);
        } else if (callback != null) {
            owner.notifyCallback(localFile, callback);
        }
    }
    
}
