/*
 * Hands each backup notice to every registered BackupListenerBase. Account, network and mount
 * notices are sent in both listener vocabularies, so a listener hears whichever form it overrides.
 * The list is copy-on-write, so listeners can be added or removed from any thread, even inside a
 * notice, and each loop runs over the list as it stood when the loop began. As the
 * ScanCompleteCallback, it turns a finished scan into onInit.
 */
package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.service.aidl.BakInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the backup's notices to its listeners, each in the words of both kinds of listener (see
 * BackupListenerBase).
 */
public class BackupCallback implements ScanCompleteCallback {
    private final List<BackupListenerBase> listeners = new CopyOnWriteArrayList<BackupListenerBase>();

    public void addListener(BackupListenerBase listener) {
        listeners.add(listener);
    }

    public void removeListener(BackupListenerBase listener) {
        listeners.remove(listener);
    }

    /**
     * Each listener in turn gets onLogined and then setAccount.
     */
    public void notifyLogined(String account) {
        for (BackupListenerBase l : listeners) {
            l.onLogined(account);
            l.setAccount(account);
        }
    }

    /**
     * A logout is also told as onAccountRemoved, so listeners that keep an account can drop it.
     */
    public void notifyLogout(String account) {
        for (BackupListenerBase l : listeners) {
            l.onLogout(account);
            l.onAccountRemoved(account);
        }
    }

    /**
     * Sent both as onNetChanged and as onNetworkChanged.
     */
    public void notifyNetChanged() {
        for (BackupListenerBase l : listeners) {
            l.onNetChanged();
            l.onNetworkChanged();
        }
    }

    /**
     * A mount change also goes out as onNetworkChanged, which listeners of that kind take for
     * storage changes as well.
     */
    public void notifyMountStateChanged() {
        for (BackupListenerBase l : listeners) {
            l.onMountStateChanged();
            l.onNetworkChanged();
        }
    }

    /**
     * The BakInfo and setting notices have one form only and go unchanged to every listener.
     */
    public void notifyInserted(String account, BakInfo info) {
        for (BackupListenerBase l : listeners) {
            l.onBakInfoAdded(account, info);
        }
    }

    public void notifyRemoved(String account, BakInfo info) {
        for (BackupListenerBase l : listeners) {
            l.onBakInfoRemoved(account, info);
        }
    }

    public void notifyUpdated(String account, BakInfo info) {
        for (BackupListenerBase l : listeners) {
            l.onBakInfoUpdated(account, info);
        }
    }

    public void notifyEnabledChanged(String account, boolean enabled) {
        for (BackupListenerBase l : listeners) {
            l.onEnableChanged(account, enabled);
        }
    }

    public void notifyOnlyWifiChanged(String account, boolean onlyWifi) {
        for (BackupListenerBase l : listeners) {
            l.onOnlyWifiChanged(account, onlyWifi);
        }
    }

    /**
     * A BackupTask reported a written file.
     */
    public void onPathChanged(String account, String path) {
        // BakMediaObserver also calls this, with a whole backup folder's path.
        for (BackupListenerBase l : listeners) {
            l.onPathAdded(account, path);
        }
    }

    @Override
    public void onScanComplete() {
        for (BackupListenerBase l : listeners) {
            // Listeners are told in the order they were added.
            l.onInit();
        }
    }
}
