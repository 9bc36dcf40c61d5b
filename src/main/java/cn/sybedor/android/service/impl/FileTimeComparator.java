/*
 * Orders files newest first by last-modified time; a null file counts as time 0, and equal or
 * both-null arguments give 0.
 */
package cn.sybedor.android.service.impl;

import java.io.File;
import java.util.Comparator;

import org.apache.http.util.LangUtils;

final class FileTimeComparator implements Comparator<File> {

    public int compareByTime(File o1, File o2) {
        if (LangUtils.equals(o1, o2)) {
            return 0;
        }
        long t1 = o1 == null ? 0 : o1.lastModified();
        long t2 = o2 == null ? 0 : o2.lastModified();
        // E.g. t1=100, t2=200 gives 1, placing the newer o2 first.
        if (t1 < t2) {
            return 1;
        } else if (t1 == t2) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(File o1, File o2) {
        return compareByTime(o1, o2);
    }
}
