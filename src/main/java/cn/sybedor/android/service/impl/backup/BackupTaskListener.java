/*
 * Receives the paths that BackupTask reports from the observer's thread.
 */
package cn.sybedor.android.service.impl.backup;

interface BackupTaskListener {
    /**
     * A file at path in a watched folder was written.
     */
    void reportPath(String path);
}
