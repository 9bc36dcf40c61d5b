/*
 * Sends stored reports once when the service starts, then again each time a connectivity change
 * leaves the device connected; a change to disconnected sends nothing.
 */
package cn.sybedor.android.service.impl;

import android.content.Intent;

import cn.sybedor.android.log.ReportManager;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.utils.NetworkUtils;

/**
 * The "report" component: sends the reports that ReportManager stored, when the service starts
 * and when the network comes back.
 */
public class KscReportService implements ServiceComponent {
    private final KscService mService;

    public KscReportService(KscService service) {
        mService = service;
    }

    @Override
    public void onCreate() {
        mService.registerEventListener(KscService.CONNECTIVITY_CHANGE, this);
    }

    @Override
    public void onStart() {
        ReportManager.getInstance(mService).sendStored();
    }

    @Override
    public void onDestroy() {
        mService.unregisterEventListener(KscService.CONNECTIVITY_CHANGE, this);
    }

    @Override
    public void onReceiveEvent(ServiceComponent sender, Intent intent) {
        if (NetworkUtils.isConnected(mService)) {
            // Reuses onStart, so every reconnect sends whatever ReportManager still holds.
            onStart();
        }
    }
}
