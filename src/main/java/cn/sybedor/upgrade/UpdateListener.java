/*
 * Callback pair for one update check; exactly one of the two is called, on the checking thread.
 */
package cn.sybedor.upgrade;

import cn.sybedor.android.sdk.model.VersionInfo;

public interface UpdateListener {
    void onNoUpdate();
    void onUpdateAvailable(VersionInfo version);
}
