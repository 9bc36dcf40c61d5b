/*
 * Watches the media store of external storage, including descendants, from construction on. On
 * each change it reports every backup folder of the account it holds through
 * BackupCallback.onPathChanged. setAccount sets the account on login and onAccountRemoved clears
 * it, so nothing is reported while no account is held.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.MediaStore;

import cn.sybedor.android.service.aidl.BakInfo;

import org.apache.http.util.LangUtils;

/**
 * Watches the device's media store. A change there reports the current account's backup folders
 * as changed, so they are scanned for what their BackupTasks do not see (files in subfolders).
 */
class BakMediaObserver extends BackupListenerBase {
    private final BakConfigManager configManager;
    private String account;

    BakMediaObserver(Context context, final BackupCallback callback) {
        configManager = BakConfigManager.getInstance(context);
        context.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        // Read once so that a logout during the loop cannot switch accounts
                        // midway.
                        String current = account;
                        if (current != null) {
                            for (BakInfo info : configManager.getUserConfig(current).getBakInfos()) {
                                callback.onPathChanged(current, info.localPath);
                            }
                        }
                    }
                });
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void onAccountRemoved(String account) {
        // Only the account held is cleared; removing another account leaves it.
        if (LangUtils.equals(account, this.account)) {
            this.account = null;
        }
    }
}
