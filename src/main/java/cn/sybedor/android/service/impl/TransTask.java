/*
 * Runs one upload or download item from the transfer queue and records the outcome in that item.
 * run first calls prepare, which checks the source, sets type and size, and for a folder queues
 * each child as a new item. transfer then moves the bytes or creates the folder, and finishTask
 * turns the result into a state. The task is its own progress listener: the item is updated on
 * every call but reported at most about once a second, and once the item leaves the owner's
 * running map, the worker thread is interrupted so the task stops.
 */
package cn.sybedor.android.service.impl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.progress.ProgressAdapter;
import cn.sybedor.android.progress.ProgressListener;
import cn.sybedor.android.provider.FileProviderUris;
import cn.sybedor.android.provider.FileType;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.provider.RefreshPolicy;
import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.utils.AppUtils;
import cn.sybedor.android.utils.FileOps;
import cn.sybedor.android.utils.HashUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class TransTask extends ProgressAdapter implements Runnable {
    
    private final TransItem item;
    final TransHandler owner;
    /**
     * Chosen at construction from the item's account; every request this task makes goes through
     * it.
     */
    private SybedorApi api;
    
    public TransTask(TransHandler owner, TransItem item) {
        this.owner = owner;
        this.item = item;
        this.api = owner.accountService.getApi(this.item.getAccount());
    }
    
    /**
     * For an upload this is the source file or folder. For a download it is the local destination
     * folder, created in prepare.
     */
    private File localFile;
    /**
     * Set only for downloads, in prepare; tryCopyFromLocalCache reads its SHA-1, so that must come
     * after prepare.
     */
    private SybedorFile remoteFile;
    /**
     * Zero means nothing has been reported yet, so the first progress update is always sent.
     */
    private long lastProgressTime;
    
    /**
     * Maps a failure to a code, starting from 403004. An interrupt gives -1, meaning stopped. An
     * IOException gives 403000 unless a download lacks space, in which case it stays 403004. A
     * KscException keeps its own code, unless it wraps an IOException while space is short.
     * Anything else gives 403999. For example, a 2 GB download with 1 GB free that fails with an
     * IOException gets 403004.
     */
    private int toErrorCode(Exception e) {
        int ret = 403004;
        if (e instanceof InterruptedException)
            ret = -1;
        else if (e instanceof IOException) {
            if (!lacksStorage())
                ret = 403000;
        } else if (e instanceof KscException) {
            if (!(e.getCause() instanceof IOException) || !lacksStorage()) {
                KscException ke = (KscException) e;
                ret = ke.getErrorCode();
            }
        } else
            ret = 403999;
        return ret;
    }

    private SybedorFile fetchRemoteFile(String remote) {
        // Every remote path goes through makeRequestPath before reaching the API, as in upload,
        // download and createRemoteFolder.
        String path = KssFile.makeRequestPath(owner.context, remote);
        return api.getMetadata(path);
    }

    /**
     * -1 leaves the state as it is. 0 marks the item 4003, stamps the finish time and indexes the
     * file. Any other code marks it 4004 and stores the code. Listeners are notified in every
     * case.
     */
    private void finishTask(int ret) {
        switch (ret) {
            case -1:
                // Stoped.
                break;
            case 0:
                item.setState(4003);
                item.setFinishTime(System.currentTimeMillis());
                addNodeToIndex();
                break;
            default:
                item.setState(4004);
                item.setError(ret);
                break;
        }
        owner.notifyChanged(item);
    }

    // True when a download needs more space than is free.
    private boolean lacksStorage() {
        // Uploads never count as short of space. The comparison uses the whole size, not what is
        // left to fetch.
        return !item.isUpload()
                && AppUtils.getFreeSpace() < item.getTotalSize();
    }

    private String[] listChildNames(SybedorFile kf) {
        List<String> selections = new ArrayList<String>();
        // A null child list gives an empty array.
        for (int i = 0; kf.getChildren() != null && i < kf.getChildren().size(); i++)
            selections.add(kf.getChildren().get(i).name);
        return selections.toArray(new String[selections.size()]);
    }
    
    private void uploadFile(File local, String remote, ProgressListener l) {
        String path = KssFile.makeRequestPath(owner.context, remote);
        api.upload(local, path, l);
    }
    
    private void downloadFile(String remote, int rev, File local, boolean overwrite, ProgressListener l) {
        String path = KssFile.makeRequestPath(owner.context, remote);
        api.download(path, rev, local, overwrite, l);
    }
    
    private void createRemoteFolder(String remote) {
        String path = KssFile.makeRequestPath(owner.context, remote);
        api.createFolder(path);
    }

    private boolean isSameSha1(String file, String sha1) {
        String ssha1 = HashUtils.sha1(new File(file));
        // An empty hash never matches. The comparison ignores case, so upper- and lower-case hex
        // digits are treated as equal.
        return !TextUtils.isEmpty(ssha1)
                && ssha1.equalsIgnoreCase(sha1);
    }
    
    /**
     * Returns false for uploads. It first tries the file store's indexed copy for this remote and
     * SHA-1; if that file exists with the right hash, the copy result is returned as is, even when
     * the copy fails. Otherwise it tries the owner's SHA-1 cache, if there is one.
     */
    private boolean tryCopyFromLocalCache() {
        if (item.isUpload())
            return false;

        String account = item.getAccount();
        String remote = item.getRemote();
        String sha1 = remoteFile.sha1;

        FileStoreInfo info = new FileStoreInfo();
        info.setSha1(sha1);
        info.setRemote(remote);
        owner.fileStore.lookup(account, info);

        String localIndex = info.getPath();
        String local = item.getLocal() + "/" + item.getName();

        boolean ret = false;
        if (!TextUtils.isEmpty(localIndex) && isSameSha1(localIndex, sha1)) {
            return FileOps.copy(new File(localIndex), new File(local));
        }

        if (owner.sha1Cache != null) {
            File tmp = owner.sha1Cache.find(sha1);
            if (tmp != null && isSameSha1(tmp.getAbsolutePath(), sha1)) 
                ret = owner.sha1Cache.copyTo(sha1, new File(local));
        }
        return ret;
    }

    /**
     * The item's remote is the target folder for an upload but the file itself for a download, and
     * the same split applies to local. Uploading /sdcard/a.txt with name a.txt into /docs indexes
     * /docs/a.txt against /sdcard/a.txt.
     */
    private void addNodeToIndex() {
        String account = item.getAccount();
        String remote = null;
        String local = null;
        if (item.isUpload()) {
            local = item.getLocal();
            remote = new File(item.getRemote(), item.getName()).getPath();
        } else {
            local = new File(item.getLocal(), item.getName()).getPath();
            remote = item.getRemote();
        }
        remote = KssFile.makeRequestPath(owner.context, remote);
        
        owner.fileStore.addNode(account, remote, local);
    }

    private void sendRefreshBroadcast() {
        // Forces a reload of the upload's target folder listing, so other views pick up the new
        // entry.
        Uri refreshUri = FileProviderUris.buildFileListUri(item.getRemote(), 0, 0,
                FileType.FILE, -1, null, RefreshPolicy.FORCE, false);
        Intent i = new Intent("IFileInfoService.REFRESH", refreshUri);
        i.putExtra("IKscService.ACCOUNT", item.getAccount());
        owner.service.sendEvent(owner.transService, i);
    }
    
    @Override
    public void onSendProgress(long sent, long total) {
        if (item.isUpload())
            updateProgress(sent, total);
    }
    
    @Override
    public void onReceiveProgress(long getted, long total) {
        if (!item.isUpload())
            updateProgress(getted, total);
    }

    private void updateProgress(long doneSize, long totalSize) {
        // A cancel is detected when the item has left the owner's running map. Interrupting the
        // thread makes the transfer fail, and run then reports that as -1.
        if (!owner.runningTasks.containsKey(item)) {
            // Cancel
            Thread.currentThread().interrupt();
        } else {
            item.setCurSize(doneSize);
            long now = System.currentTimeMillis();
            // The size is stored on every call, but notifications are spaced more than 1000 ms
            // apart. Updates at 0, 400 and 1200 ms notify at 0 and 1200.
            if (lastProgressTime == 0
                    || now - lastProgressTime > 1000) {
                owner.notifyChanged(item);
                lastProgressTime = now;
            }
        }
    }
    
    private void prepare() throws KscException {
        if (item.isUpload()) {
            localFile = new File(item.getLocal());
            // A missing upload source fails the item with 403001.
            if (!localFile.exists())
                throw new KscException(
                        403001,
                        "Upload file can't be access. File: " + localFile);
            
            // The remote parent folder is created before anything is sent into it.
            createRemoteFolder(item.getRemote());
            
            item.setFileType(localFile.isFile());
            if (!localFile.isFile()) {
                item.setTotalSize(0);
                item.setSha1("");
                int rid = item.getRid();
                String[] selections = localFile.list();
                // A rid of -1 marks this item as the root, so its own id becomes the root id for
                // the queued children.
                if (rid == -1) rid = item.getId();
                owner.transService.addFromParent(item, selections, rid);
            } else {
                item.setTotalSize(localFile.length());
            }
        } else {
            String remote = item.getRemote();
            remoteFile = fetchRemoteFile(remote);
            // Null metadata fails the item with 403999.
            if (remoteFile == null)
                throw new KscException(
                        403999,
                        "Unknow why api not return any data for File: " + remote);
            
            
            localFile = new File(item.getLocal());
            if (!localFile.exists())
                localFile.mkdirs();
            
            item.setFileType(remoteFile.isFile());
            if (!remoteFile.isFile()) {
                item.setTotalSize(0);
                item.setSha1("");
                int rid = item.getRid();
                String[] selections = listChildNames(remoteFile);
                if (rid == -1) rid = item.getId();
                owner.transService.addFromParent(item, selections, rid);
            } else {
                item.setTotalSize(remoteFile.size);
                item.setSha1(remoteFile.sha1);
            }
        }
        // Reported once here, so listeners see the type and size before any bytes move.
        owner.notifyChanged(item);
    }
    
    private void transfer() throws KscException {
        if (item.isUpload()) {
            String path = new File(item.getRemote(), localFile.getName()).getPath();
            // The source is checked again because it can vanish between prepare and transfer.
            if (!localFile.exists())
                throw new KscException(403001);
            if (item.isFile())
                uploadFile(localFile, path, this);
            else
                createRemoteFolder(path);

            sendRefreshBroadcast();
        } else {
            // The download goes to a temp file that is renamed into place, so the target appears
            // only when complete. A failed rename gives 403000.
            File tmp = owner.getTempFile(item);
            File originFile = owner.getTargetFile(item);
            if (item.isFile()) {
                if (!tryCopyFromLocalCache()) {
                    // Waits one second through the owner before each network download; cache hits
                    // skip the wait.
                    owner.delay(1000L);
                    downloadFile(item.getRemote(), -1, tmp, true, this);
                    if (!tmp.renameTo(originFile))
                        throw new KscException(403000,
                                "failed rename " + tmp + " to " + originFile);
                }
            } else
                originFile.mkdirs();
        }
    }

    @Override
    public void run() {
        int ret = 0;
        
        try {
            prepare();
            transfer();
        } catch (Exception e) {
            // A cancel interrupts the thread, and the transfer then fails with an I/O error: a stop.
            if (Thread.interrupted())
                e = new InterruptedException();
            if (!(e instanceof InterruptedException))
                Logger.errorWithThrowable("TransHandler", "execute task meet error!", e);
            ret = toErrorCode(e);
        } finally {
            // Runs on success and failure alike, so the item always gets a final state and the
            // owner always learns the task ended.
            finishTask(ret);
            owner.onTaskFinished();
        }
    }
}
