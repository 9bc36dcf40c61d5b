/*
 * Gives every notice an empty default, so a listener overrides only the notices it takes and
 * ignores the rest. BackupCallback sends both names for each account, network and mount event, so
 * a listener that overrides both forms of one event reacts twice.
 */
package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.service.aidl.BakInfo;

/**
 * A listener of BackupCallback, which overrides the notices it takes. BakHandler takes the
 * account, network and mount notices as onLogined, onLogout, onNetChanged and
 * onMountStateChanged; BackupTaskScheduler and FileScanner take them as setAccount,
 * onAccountRemoved and onNetworkChanged.
 */
abstract class BackupListenerBase {

    /**
     * New pending FileDiffs are stored.
     */
    public void onInit() {
    }

    public void onLogined(String account) {
    }

    public void onLogout(String account) {
    }

    public void onNetChanged() {
    }

    public void onMountStateChanged() {
    }

    public void onOnlyWifiChanged(String account, boolean onlyWifi) {
    }

    /**
     * Called right after onLogined, with the same account.
     */
    public void setAccount(String account) {
    }

    /**
     * Called right after onLogout, with the same account.
     */
    public void onAccountRemoved(String account) {
    }

    /**
     * The network or the storage changed.
     */
    public void onNetworkChanged() {
    }

    public void onBakInfoAdded(String account, BakInfo info) {
    }

    public void onBakInfoRemoved(String account, BakInfo info) {
    }

    public void onBakInfoUpdated(String account, BakInfo info) {
    }

    public void onEnableChanged(String account, boolean enable) {
    }

    /**
     * A file at path in one of account's backup folders was written.
     */
    public void onPathAdded(String account, String path) {
    }
}
