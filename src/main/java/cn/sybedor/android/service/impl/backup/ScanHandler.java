/*
 * Each message makes one scan. The path under "extra_path" in the message's data is walked
 * depth-first, each file or folder is compared with its stored FileDiff, and the whole batch goes
 * to the listener at once, empty or not. The message must carry its FileScanner as obj, whose
 * contentResolver and account are read.
 */
package cn.sybedor.android.service.impl.backup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sybedor.android.provider.FileDiff;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans a backup folder, or a file in it, for its FileScanner (the message's obj), whose account
 * it is. Each file that is new or changed since it was last scanned, and each new folder, becomes
 * a pending FileDiff (state 2000) for the listener. Hidden files are left out.
 */
class ScanHandler extends Handler {
    private final FileDiffListener listener;

    ScanHandler(FileDiffListener listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        List<FileDiff> diffs = new ArrayList<FileDiff>();
        scan((FileScanner) msg.obj, new File(msg.getData().getString("extra_path")), diffs);
        listener.commitDiffs(diffs);
    }

    private void scan(FileScanner scanner, File file, List<FileDiff> diffs) {
        // A missing path ends this branch, and a hidden folder is skipped with everything in it.
        if (!file.exists() || file.isHidden()) {
            return;
        }
        FileDiff diff = FileDiff.get(scanner.contentResolver, scanner.account, file.getPath());
        // Folders always count as size 0 and time 0, so a folder is added only while its FileDiff
        // has no _id. A file stored at 100 bytes that now has 200 is added again.
        long size = file.isFile() ? file.length() : 0;
        long time = file.isFile() ? file.lastModified() : 0;
        if (diff.getLong("_id") == 0 || diff.getLong("size") != size || diff.getLong("mod_time") != time) {
            diff.setLong("size", size);
            diff.setLong("mod_time", time);
            diff.setInt("state", 2000);
            diffs.add(diff);
        }
        // listFiles is null for a plain file, which ends the recursion there.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            scan(scanner, children[i], diffs);
        }
    }
}
