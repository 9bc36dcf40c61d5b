/*
 * Accepts every file that File.isHidden does not flag, such as names that start with a dot.
 */
package cn.sybedor.android.service.impl.backup;

import java.io.File;
import java.io.FileFilter;

/**
 * The files a backup takes: all but hidden ones.
 */
class BakFileFilter implements FileFilter {

    BakFileFilter(BakConfigManager manager) {
    }

    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
