/*
 * Wraps a FileObserver on one folder. start and stop turn watching on and off. Each write event
 * whose file passes the optional filter is reported to the listener with its full path. Only the
 * folder itself is watched, not its subfolders.
 */
package cn.sybedor.android.service.impl.backup;

import android.os.FileObserver;

import java.io.File;
import java.io.FileFilter;

/**
 * Watches one backup folder and reports each file that is written in it and that the filter
 * takes.
 */
class BackupTask extends FileObserver {
    private final String path;
    private final BackupTaskListener listener;
    private FileFilter filter;

    BackupTask(String path, BackupTaskListener listener) {
        // One write usually raises several MODIFY events and then CLOSE_WRITE, so the same file
        // can be reported many times.
        super(path, CLOSE_WRITE | MOVED_TO | MODIFY);
        this.path = path;
        this.listener = listener;
    }

    void setFileFilter(FileFilter filter) {
        this.filter = filter;
    }

    void start() {
        startWatching();
    }

    void stop() {
        stopWatching();
    }

    @Override
    public void onEvent(int event, String name) {
        // A null name means the event concerns the folder itself.
        if (name == null) {
            return;
        }
        File file = new File(path, name);
        if (filter == null || filter.accept(file)) {
            listener.reportPath(file.getPath());
        }
    }
}
