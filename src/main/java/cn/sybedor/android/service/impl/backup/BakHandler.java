/*
 * Backup listener that uploads pending file diffs on its own handler thread. The constructor looks
 * up the account and transport sub-services, starts a HandlerThread and gives the worker a cursor
 * over the pending diff rows. Most callbacks just ask the worker to refresh, while the wifi-only
 * change goes to the transport service.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.HandlerThread;

import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.service.impl.KscTransportService;

public class BakHandler extends BackupListenerBase {

    KscService service;
    ContentResolver resolver;
    BakConfigManager configManager;
    KscAccountService accountService;
    KscTransportService transportService;

    private BakUploadWorker worker;
    
    public BakHandler(KscService service, BackupCallback dispatcher) {
        super();
        
        this.service = service;
        this.resolver = service.getContentResolver();
        this.configManager = BakConfigManager.getInstance(service);
        this.accountService = (KscAccountService) service.getSubService("account");
        this.transportService = (KscTransportService) service.getSubService("transport");
        
        HandlerThread thread = new HandlerThread("BakHandler");
        thread.start();
        // The worker runs on the new thread's looper, but the pending-row query runs on the
        // constructor's thread.
        worker = new BakUploadWorker(this, thread.getLooper(), queryPendingChanges());
    }

    private Cursor queryPendingChanges() {
        // Selects diff rows in state 2000, in ascending _id order.
        return resolver.query(FileDiff.getContentUri(), null, "state=?",
                new String[] { String.valueOf(2000) }, "_id");
    }

    void quit() {
        // Stopping the looper ends the worker thread; messages not yet handled are dropped.
        worker.getLooper().quit();
    }

    @Override
    public void onInit() {
        worker.scheduleRefresh();
    }

    @Override
    public void onLogined(String account) {
        worker.scheduleRefresh();
    }
    
    @Override
    public void onOnlyWifiChanged(String account, boolean onlyWifi) {
        // This change goes straight to the transport service rather than through the worker.
        transportService.setOnlyUseWifi(account, 2000001, onlyWifi);
    }

    @Override
    public void onNetChanged() {
        worker.scheduleRefresh();
    }

    @Override
    public void onLogout(String account) {
        worker.scheduleRefresh();
    }

    @Override
    public void onMountStateChanged() {
        worker.scheduleRefresh();
    }
    
}
