/*
 * Told when a scan's results are stored; BackupCallback turns this into onInit.
 */
package cn.sybedor.android.service.impl.backup;

interface ScanCompleteCallback {
    /**
     * A scan stored new pending FileDiffs.
     */
    void onScanComplete();
}
