/*
 * Application singleton that records itself and decides, when its base context is attached,
 * whether it runs in the app's main process. In onCreate it sets up the provider, dimensions and
 * file logging for every process. Only the main process gets the thumbnail cache, service manager,
 * update checker and toast helper, so their getters return null elsewhere. The connection hooks
 * register the account listeners, read the current account, and configure and attach the thumbnail
 * service.
 */
package cn.sybedor.tv.tvbox;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.sybedor.android.log.FileLogger;
import cn.sybedor.android.log.LogSink;
import cn.sybedor.android.log.Logger;
import cn.sybedor.android.log.ReportManager;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.ServiceConnectionListener;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountListener;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.IAuthExpiredListener;
import cn.sybedor.android.service.aidl.IThumbService;
import cn.sybedor.android.utils.SystemUtils;
import cn.sybedor.upgrade.UpdateChecker;
import cn.sybedor.utils.AppInfoReport;
import cn.sybedor.utils.RotateImageCache;
import cn.sybedor.utils.ToastHelper;

import java.util.List;

public class TVBoxApplication extends Application {
    private static final String TAG = "KssApp";

    /**
     * Set in attachBaseContext, before onCreate; getInstance throws while it is still null.
     */
    private static TVBoxApplication instance;

    /**
     * True when the process name differs from the package name; stays false if this pid is not
     * found among the running processes.
     */
    private boolean isSecondaryProcess = false;
    private ServiceManager serviceManager;
    private UpdateChecker upgradeManager;
    private RotateImageCache thumbManager;
    private ToastHelper toastHelper;
    /**
     * Written by AppAccountListener on each current-account change and by
     * onAccountServiceConnected.
     */
    String currentAccount;

    public TVBoxApplication() {
        super();
    }

    public static TVBoxApplication getInstance() {
        if (instance == null)
            throw new RuntimeException(
                    "Not support calling this, before create app "
                            + "or after terminate app.");
        return instance;
    }

    public static ToastHelper getToastHelper() {
        // Reads instance directly, without the getInstance check; the result is null in secondary
        // processes, where no helper is created.
        return instance.toastHelper;
    }

    public static RotateImageCache getThumbManager() {
        return getInstance().thumbManager;
    }

    /**
     * The manager of the background service layer.
     */
    public static ServiceManager getBackgroundManager() {
        return getInstance().serviceManager;
    }

    public static String getCurrentAccount() {
        return getInstance().currentAccount;
    }

    private void checkProcess() {
        ActivityManager aMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lst = aMgr.getRunningAppProcesses();
        int mypid = android.os.Process.myPid();
        ActivityManager.RunningAppProcessInfo pinfo = null;
        for (ActivityManager.RunningAppProcessInfo p : lst) {
            if (p.pid == mypid) {
                pinfo = p;
                break;
            }
        }
        if (pinfo != null) {
            isSecondaryProcess = TextUtils.equals(pinfo.processName,
                    getPackageName()) == false;
            Logger.verbose(TAG, "Process: " + pinfo.processName + " started");
        }
    }

    final void onAccountServiceConnected() {
        Logger.debug(TAG, "AccountService connected");
        IAccountService mAccountService = serviceManager
                .getService(IAccountService.class);
        try {
            // Registration and reading the current account sit in separate try blocks, so a failed
            // registration still lets the account be read.
            mAccountService.registAccountListener(accountListener);
            mAccountService.registAuthExpiredListener(authExpiredListener);
        } catch (Exception e) {
            Logger.warnWithThrowable(TAG, e);
        }
        try {
            // On failure, currentAccount keeps its previous value, and that value is still used
            // for the log tag and the start report below.
            currentAccount = mAccountService.getCurrentAccount();
        } catch (Exception e) {
            Logger.warnWithThrowable(TAG, e);
        }
        LogSink listener = Logger.getListener();
        if (listener != null)
            listener.setTag(currentAccount);

        // Queues a start report carrying the account each time this service connects.
        ReportManager.getInstance(this).addReport(new AppInfoReport(this, currentAccount, "start"));
    }

    final void onAccountServiceDisconnected() {
        Logger.debug(TAG, "AccountService disconnected");
        // Do nothing
    }

    final void onThumbServiceConnected() {
        IThumbService mThumb;
        try {
            mThumb = serviceManager.getService(IThumbService.class);
            if (mThumb != null) {
                // Two configurations selected by the boolean: 3 * 1024 * 1024 = 3,145,728 with 50,
                // and 60 * 1024 * 1024 = 62,914,560 with 3000.
                mThumb.configCacheSize(true, 3 * 1024 * 1024, 50);
                mThumb.configCacheSize(false, 60 * 1024 * 1024, 3000);
                mThumb.configDefaultThumbSize(400, 300);
                mThumb.configNetwork(4, 0);
            }
            // The cache receives the service even when getService returned null.
            if (thumbManager != null)
                thumbManager.setThumbService(mThumb);
        } catch (RemoteException e) {
            Logger.warnWithError(TAG, "Connect to KssService failed.", e);
        }
    }

    final void onThumbServiceDisconnected() {
        // The cache object is released but kept, so a later connect sets the service on the same
        // instance again.
        if (thumbManager != null)
            thumbManager.release();
    }

    private void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    /**
     * Field initializers run in the constructor, so this listener and the two account listeners at
     * the end of the class hold this before onCreate.
     */
    private ServiceConnectionListener serviceConnectionListener = new ServiceStateListener(this);

    /**
     * Returns null in secondary processes. With waitForReady it blocks until the manager is ready; an
     * interrupt is swallowed, so the result may not be ready yet.
     */
    public ServiceManager getServiceManager(boolean waitForReady) {
        ServiceManager sManager = serviceManager;
        // Returns null at once when no manager exists, without waiting.
        if (sManager != null && waitForReady) {
            try {
                sManager.waitForReady();
            } catch (InterruptedException e) {
            }
        }
        return sManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here rather than in onCreate, so getInstance works from the earliest point the
        // framework calls into the application.
        instance = this;
        SystemUtils.init(this);
        // Needs the base context for getSystemService, so it must follow super.attachBaseContext.
        checkProcess();
    }

    public UpdateChecker getUpgradeManager() {
        return upgradeManager;
    }

    public void sendExitBroadcast() {
        final Intent intent = new Intent();
        intent.setAction("cn.sybedor.tv.tvbox.EXIT");
        // Same action as the auth-expired broadcast, but without the relogin extra.
        sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        Logger.verbose(TAG, "Application Created.");
        super.onCreate();

        KssProvider.init(this, KssProvider.class);
        Dimens.init(this);

        // File logging is installed before the process check, so secondary processes log too.
        Logger.setListener(FileLogger.getInstance(this));
        if (isSecondaryProcess == false) {
            thumbManager = new RotateImageCache(this);
            Logger.debug(TAG, "Prepare connecte ServiceManager");
            serviceManager = new ServiceManager(this, serviceConnectionListener);
            upgradeManager = UpdateChecker.getInstance(this);
            toastHelper = new ToastHelper(this);
        }

        // Installed last, in every process.
        installCrashHandler();
    }

    @Override
    public void onTerminate() {
        if (thumbManager != null) {
            thumbManager.release();
            // Cleared so that later disconnect callbacks skip the release.
            thumbManager = null;
        }
        super.onTerminate();
    }

    private IAccountListener accountListener = new AppAccountListener(this);
    private IAuthExpiredListener authExpiredListener = new AppAuthExpiredListener(this);
}
