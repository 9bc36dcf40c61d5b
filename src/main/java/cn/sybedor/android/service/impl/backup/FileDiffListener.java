/*
 * Takes the batch of pending FileDiffs from one ScanHandler pass, which may be empty.
 */
package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.provider.FileDiff;

import java.util.List;

interface FileDiffListener {
    /**
     * The FileDiffs that a scan found new or changed.
     */
    void commitDiffs(List<FileDiff> diffs);
}
