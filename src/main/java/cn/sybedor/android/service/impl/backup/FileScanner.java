/*
 * Queues folder scans for the current account onto a background HandlerThread and commits the
 * resulting file diffs. Each scan request is a message with code 1000 that carries the folder path
 * under "extra_path", handled by ScanHandler on that thread's looper. Account events either rescan
 * every enabled folder or queue just the affected one, and cancelScan drops any requests still
 * pending. commitDiffs checks each diff against its own account's config before committing it
 * through the ContentResolver. quit stops the looper, after which queued scans are no longer
 * handled.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.UserBakConfig;
import cn.sybedor.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.LangUtils;

public class FileScanner extends BackupListenerBase implements FileDiffListener{
    ContentResolver contentResolver;
    private BakConfigManager configManager;
    private ScanCompleteCallback scanCallback;
    private Handler handler;

    String account;
    /**
     * Each instance starts its own thread, which runs until quit is called.
     */
    public FileScanner(Context context, BackupCallback callback){
        scanCallback = callback;
        contentResolver = context.getContentResolver();
        
        configManager = BakConfigManager.getInstance(context);
        HandlerThread t = new HandlerThread("FileScanner");
        t.start();
        handler = new ScanHandler(this, t.getLooper());
    }
    
    private void sendScanMessage(String path){
        // The code 1000 must match the one given to removeMessages in cancelScan, and obj carries
        // this scanner to the handler.
        Message msg = handler.obtainMessage(1000, this);
        Bundle b = new Bundle();
        b.putString("extra_path", path);
        msg.setData(b);
        msg.sendToTarget();
    }
    
    /**
     * removeMessages drops only pending requests; a scan already running on the thread is not
     * interrupted.
     */
    private void scanAccount(){
        cancelScan();
        
        UserBakConfig config = configManager.getUserConfig(account);
        if (!config.isEnabled()){
            return;
        }
        
        ArrayList<BakInfo> infos = config.getBakInfos();
        for (BakInfo info:infos){
            if (info.enabled)
                sendScanMessage(info.localPath);
        }
    }
    
    private void cancelScan(){
        handler.removeMessages(1000);
    }

    void quit(){
        handler.getLooper().quit();
    }

    @Override
    public void setAccount(String account) {
        if (!LangUtils.equals(account, this.account)){
            this.account = account;
            scanAccount();
        }
    }

    /**
     * Queues just the added folder instead of rescanning the whole account.
     */
    @Override
    public void onBakInfoAdded(String account, BakInfo info) {
        if (LangUtils.equals(account, this.account)){
            if (info.enabled)
                sendScanMessage(info.localPath);
        }
    }
    
    /**
     * Queues a scan only when the account matches, the user config is enabled, and the path
     * belongs to an enabled BakInfo.
     */
    @Override
    public void onPathAdded(String account, String path) {
        if (LangUtils.equals(account, this.account)){
            UserBakConfig config = configManager.getUserConfig(account);
            if (!config.isEnabled()){
                return;
            }
            
            BakInfo info = config.findBakInfo(path);
            if ((info != null) && info.enabled) {
                sendScanMessage(path);
            }
        }
    }

    /**
     * Diffs can belong to any account, so each one is checked against its own account's config.
     * For example, with three diffs of which one lies in a disabled folder, two are committed and
     * the callback fires once.
     */
    @Override
    public void commitDiffs(List<FileDiff> diffs) {
        if (diffs == null)
            return;
        
        int count = 0;
        Iterator<FileDiff> it = diffs.iterator();
        FileDiff diff;
        while (it.hasNext()){
            diff = it.next();
            String account = diff.getAccount();
            UserBakConfig config = configManager.getUserConfig(account);
            if (!config.isEnabled()){
                continue;
            }
            
            BakInfo info = config.findBakInfo(diff.getPath());
            if ((info != null) && info.enabled) {
                diff.commitChange(contentResolver);
                count ++;
            }
        }
        // The callback fires at most once per batch, and only if something was committed.
        if (count > 0){
            scanCallback.onScanComplete();
        }
    }
    
    /**
     * Only pending scans are dropped and the account field is kept, so onNetworkChanged still
     * calls scanAccount for it.
     */
    @Override
    public void onAccountRemoved(String account) {
        if (LangUtils.equals(account, this.account)){
            cancelScan();
        }
    }

    @Override
    public void onBakInfoUpdated(String account, BakInfo info) {
        if (LangUtils.equals(account, this.account)){
            if (info.enabled)
                sendScanMessage(info.localPath);
        }
    }
    
    @Override
    public void onEnableChanged(String account, boolean enable) {
        // Enabling triggers a full rescan, and disabling drops the pending requests.
        if (LangUtils.equals(account, this.account)){
            if (enable){
                scanAccount();
            }else {
                cancelScan();
            }
        }
    }
    
    /**
     * Acts only when an account is set. A rescan happens when the sdcard is available; otherwise
     * pending scans are cancelled.
     */
    @Override
    public void onNetworkChanged() {
        if (!TextUtils.isEmpty(account)){
            if (AppUtils.isSdcardAvailable()) {
                scanAccount();
            } else {
                cancelScan();
            }
        }
    }
    
    
    
}
