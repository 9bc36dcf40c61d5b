/*
 * Keeps one BackupTask running for each enabled backup folder of the current account. Every event
 * for that account, whether an account switch, a folder being added, removed or updated, or the
 * enable flag changing, triggers scanAccount. scanAccount stops all queued tasks and, if the user
 * config is enabled, starts a new task for each enabled BakInfo. reportPath forwards a path from a
 * task to the callback, tagged with the current account.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.Context;
import android.text.TextUtils;

import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.UserBakConfig;
import cn.sybedor.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.util.LangUtils;

public class BackupTaskScheduler extends BackupListenerBase implements BackupTaskListener {
    private BackupCallback callback;
    private BakConfigManager configManager;
    /**
     * Holds every started task so that cancelTasks can stop and drain them.
     */
    private Queue<BackupTask> taskQueue;
    
    /**
     * Stays null until setAccount is called. LangUtils.equals treats two nulls as equal, so events
     * with a null account match while none is set.
     */
    private String account;
    
    public BackupTaskScheduler(Context context, BackupCallback callback){
        this.callback = callback;
        configManager = BakConfigManager.getInstance(context);
        taskQueue = new LinkedList<BackupTask>();
    }
    
    /**
     * Cancels first so old tasks never run alongside the new set. If the config is disabled, the
     * method ends with no tasks running.
     */
    private void scanAccount(){
        cancelTasks();
        
        UserBakConfig config = configManager.getUserConfig(account);
        if (!config.isEnabled()){
            return;
        }
        
        ArrayList<BakInfo> infos = config.getBakInfos();
        for (BakInfo info:infos){
            if (info.enabled)
            startTask(info.localPath);
        }
    }
    
    private void startTask(String path){
        BackupTask task = new BackupTask(path, this);
        // The filter is set before start(), so the task has it from the beginning.
        task.setFileFilter(configManager.getFileFilter());
        task.start();
        taskQueue.add(task);
    }
    
    private void cancelTasks(){
        BackupTask task;
        while (taskQueue.size() > 0){
            task = taskQueue.poll();
            task.stop();
        }
    }

    @Override
    public void setAccount(String account) {
        // Setting the same account again does nothing, which avoids restarting tasks that are
        // already running.
        if (!LangUtils.equals(account, this.account)){
            this.account = account;
            scanAccount();
        }
    }

    @Override
    public void onBakInfoAdded(String account, BakInfo info) {
        if (LangUtils.equals(account, this.account)){
            scanAccount();
        }
    }
    
    @Override
    public void onBakInfoRemoved(String account, BakInfo info) {
        if (LangUtils.equals(account, this.account)){
            scanAccount();
        }
    }

    @Override
    public void onAccountRemoved(String account) {
        if (LangUtils.equals(account, this.account)){
            cancelTasks();
            // Clearing the account makes onNetworkChanged skip rescans until a new account is set.
            this.account = null;
        }
    }

    @Override
    public void onBakInfoUpdated(String account, BakInfo info) {
        if (LangUtils.equals(account, this.account)){
            scanAccount();
        }
    }
    
    @Override
    public void onEnableChanged(String account, boolean enable) {
        if (LangUtils.equals(account, this.account)){
            scanAccount();
        }
    }
    
    @Override
    public void onNetworkChanged() {
        // Acts only when an account is set. A rescan happens when the sdcard is available;
        // otherwise all tasks are stopped.
        if (!TextUtils.isEmpty(account)){
            if (AppUtils.isSdcardAvailable()) {
                scanAccount();
            } else {
                cancelTasks();
            }
        }
    }
    
    @Override
    public void reportPath(String path) {
        callback.onPathChanged(account, path);
    }
    
}
