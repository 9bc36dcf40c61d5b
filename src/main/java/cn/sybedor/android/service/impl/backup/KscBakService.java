/*
 * Backup service component exposed over AIDL through IBackupService.Stub. onCreate builds a
 * dispatcher and four listeners and registers for account, connectivity and mount events.
 * onReceiveEvent turns those events into dispatcher notifications, and onStart replays the current
 * account. The config methods load the account's UserBakConfig, change it, save it and notify the
 * dispatcher, returning early when nothing changes. onDestroy removes the listeners, quits the
 * scanner and handler and unregisters the events.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.IBackupService;
import cn.sybedor.android.service.aidl.UserBakConfig;
import cn.sybedor.android.service.impl.KscAccountService;

import java.util.List;

import org.apache.http.util.LangUtils;

public class KscBakService extends IBackupService.Stub implements
        ServiceComponent {

    private static final String TAG = "KscBakService";

    private final KscService mContext;
    
    private BakConfigManager mConfigManager;
    private BakHandler mHandler;
    private BackupTaskScheduler mScheduler;
    private FileScanner mScanner;
    private BackupCallback mDispatcher;
    private BakMediaObserver mMediaObserver;
    
    /**
     * Set on login, cleared on logout of that same account.
     */
    private String mAccount;
    
    public KscBakService(KscService service) {
        this.mContext = service;
    }

    /**
     * Returns the names of the sub-services listed as dependencies of this component.
     */
    public static String[] getDepends() {
        return new String[] {
                "account", "local_file",
                "transport"
        };
    }
    
    /**
     * The dispatcher is notified even when the account is unchanged, so repeated login events
     * reach the listeners each time.
     */
    private void onLogined(String account) {
        if (!LangUtils.equals(account, mAccount)) {
            mAccount = account;
        }
        
        mDispatcher.notifyLogined(account);
    }
    
    /**
     * Logout of any account is passed on; only the current one clears mAccount.
     */
    private void onLogout(String account) {
        if (LangUtils.equals(account, mAccount))
            mAccount = null;
        
        mDispatcher.notifyLogout(account);
    }
    
    private void onMountStateChanged() {
        mDispatcher.notifyMountStateChanged();
    }
    
    private void onNetChanged() {
        mDispatcher.notifyNetChanged();
    }

    @Override
    public UserBakConfig getUserConfig(String account) {
        return mConfigManager.getUserConfig(account);
    }

    @Override
    public void insert(String account, BakInfo bakInfo) {
        // An entry whose local path conflicts is dropped with a warning: nothing is saved and no
        // one is notified.
        UserBakConfig config = getUserConfig(account);
        if (config.isConflicted(bakInfo.localPath)) {
            Log.w(TAG, "insert a conflicted bakInfo!");
            return;
        }
        List<BakInfo> infos = config.getBakInfos();
        infos.add(bakInfo);
        config.save(mContext);
        mDispatcher.notifyInserted(account, bakInfo);
    }

    @Override
    public void remove(String account, BakInfo bakInfo) {
        UserBakConfig config = getUserConfig(account);
        // Matched by local path only, so the stored entry is the one removed and reported.
        BakInfo orgInfo = config.findBakInfo(bakInfo.localPath);
        if (orgInfo == null)
            return;

        List<BakInfo> infos = config.getBakInfos();
        infos.remove(orgInfo);
        config.save(mContext);
        mDispatcher.notifyRemoved(account, orgInfo);
    }

    @Override
    public void setEnabled(String account, boolean enabled) {
        UserBakConfig config = getUserConfig(account);
        // An unchanged value skips saving and notifying; setOnlyWifi works the same way.
        if (config.isEnabled() == enabled)
            return;

        config.setEnabled(enabled);
        config.save(mContext);
        mDispatcher.notifyEnabledChanged(account, enabled);
    }

    @Override
    public void setOnlyWifi(String account, boolean enabled) {
        UserBakConfig config = getUserConfig(account);
        if (config.isOnlyWifi() == enabled)
            return;

        config.setOnlyWifi(enabled);
        config.save(mContext);
        mDispatcher.notifyOnlyWifiChanged(account, enabled);
    }

    @Override
    public void update(String account, BakInfo bakInfo) {
        UserBakConfig config = getUserConfig(account);
        BakInfo orgInfo = config.findBakInfo(bakInfo.localPath);
        // Not exist or nothing changed.
        if (orgInfo == null || orgInfo.isSame(bakInfo)) {
            return;
        }
        List<BakInfo> infos = config.getBakInfos();
        
        // Replaced at the original's index so the order of entries stays the same.
        infos.set(infos.indexOf(orgInfo), bakInfo);
        config.save(mContext);
        mDispatcher.notifyUpdated(account, bakInfo);
    }

    @Override
    public void onCreate() {
        // The dispatcher comes first because every listener is built with it; listeners are then
        // added in the order scheduler, scanner, handler, media observer.
        mDispatcher = new BackupCallback();
        mConfigManager = BakConfigManager.getInstance(mContext);
        
        mScheduler = new BackupTaskScheduler(mContext, mDispatcher);
        mScanner = new FileScanner(mContext, mDispatcher);
        mHandler = new BakHandler(mContext, mDispatcher);
        mMediaObserver = new BakMediaObserver(mContext, mDispatcher);
        
        mDispatcher.addListener(mScheduler);
        mDispatcher.addListener(mScanner);
        mDispatcher.addListener(mHandler);
        mDispatcher.addListener(mMediaObserver);

        // to handle account, connectivity and mount state changes
        mContext.registerEventListener("IAccountService.CURRENT_CHANGED",
                this);
        mContext.registerEventListener("IAccountService.LOGINED", this);
        mContext.registerEventListener("IAccountService.LOGOUT", this);
        mContext.registerEventListener("IAccountService.DELETE", this);
        mContext.registerEventListener(KscService.CONNECTIVITY_CHANGE, this);
        mContext.registerEventListener(KscService.MOUNT_STATE, this);
    }

    @Override
    public void onDestroy() {
        // Only the scanner and handler are quit; the scheduler and media observer are just removed
        // from the dispatcher.
        mDispatcher.removeListener(mScheduler);
        mDispatcher.removeListener(mScanner);
        mDispatcher.removeListener(mHandler);
        mDispatcher.removeListener(mMediaObserver);
        mScanner.quit();
        mHandler.quit();
        
        mContext.unregisterEventListener("IAccountService.CURRENT_CHANGED",
                this);
        mContext.unregisterEventListener("IAccountService.LOGINED",
                this);
        mContext.unregisterEventListener("IAccountService.LOGOUT",
                this);
        mContext.unregisterEventListener("IAccountService.DELETE",
                this);
        mContext.unregisterEventListener(KscService.CONNECTIVITY_CHANGE, this);
        mContext.unregisterEventListener(KscService.MOUNT_STATE, this);
    }

    @Override
    public long needKeepService() {
        return 0;
    }

    @Override
    public void onEventSent(Intent event) {
    }

    @Override
    public void onReceiveAction(Intent action) {

    }

    @Override
    public void onReceiveEvent(ServiceComponent sender, Intent event) {
        String action = event.getAction();
        
        if (TextUtils.equals(action, "IAccountService.CURRENT_CHANGED")
                || TextUtils.equals(action, "IAccountService.LOGINED")) {
            
            String account = event.getStringExtra("IKscService.ACCOUNT");
            KscAccountService aService = (KscAccountService) mContext.getSubService("account");
            // Only accounts that are logged in with unexpired authorization count as logged in;
            // events for other accounts are ignored.
            if (aService.isLogined(account) && !aService.isAuthExpired(account)) {
                onLogined(account);
            }
        } else if (TextUtils.equals(action, "IAccountService.LOGOUT")
                || TextUtils.equals(action, "IAccountService.DELETE")) {
            // Deleting an account is handled the same way as logging out.
            String account = event.getStringExtra("IKscService.ACCOUNT");
            onLogout(account);
        } else if (TextUtils.equals(action, KscService.CONNECTIVITY_CHANGE)) {
            onNetChanged();
        } else if (TextUtils.equals(action, KscService.MOUNT_STATE)) {
            onMountStateChanged();
        }
    }

    @Override
    public void onStart() {
        // The account logged in before this component was created is taken as a change to it.
        String account = ((KscAccountService) mContext.getSubService("account")).getCurrentAccount();
        // The synthetic event goes through the same checks, so listeners hear of a login only if
        // that account is logged in and unexpired.
        onReceiveEvent(null, new Intent("IAccountService.CURRENT_CHANGED").putExtra("IKscService.ACCOUNT", account));
    }
    
}
