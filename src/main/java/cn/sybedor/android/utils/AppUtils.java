/*
 * Small static helpers for sizes, manifest meta-data, path names, copying and external storage.
 * The storage helpers read the primary external storage through Environment, and getStorageDir and
 * copyFile go through FileOps.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class AppUtils {

    /**
     * Bytes as B, KB, MB, GB or TB with one decimal above bytes, e.g. 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides until the value is under 1024 or has reached TB: 1048576 gives "1.0 MB", 1023
        // gives "1023 B", and negative sizes stay in bytes.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print the original whole number; Locale.US keeps the decimal mark a point on
        // every device.
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * The application's meta-data value for name, or null when it has none.
     */
    public static String getMetaData(Context context, String name) throws PackageManager.NameNotFoundException {
        // Throws only if this package cannot be found; a name that is not present gives null.
        Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        return data == null ? null : data.getString(name);
    }

    public static File getStorageDir(Context context) {
        // The external files folder, which can be null while external storage is unavailable.
        return FileOps.getStorageDir(context, true, false);
    }

    /**
     * The last segment of a path: "/a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getFolderName(String path) {
        // Same as getFileName; "/a/b/" gives "b".
        return getFileName(path);
    }

    /**
     * Copies the file into destDir under its name plus ".copy" and returns the copy's path.
     */
    public static String copyFile(String path, String destDir) throws IOException {
        // An existing copy of that name is overwritten; "/x/a.jpg" copied into "/y" gives
        // "/y/a.jpg.copy".
        File copy = new File(destDir, getFileName(path) + ".copy");
        if (!FileOps.copy(new File(path), copy)) {
            throw new IOException("copy failed: " + path);
        }
        return copy.getPath();
    }

    public static long getFreeSpace() {
        // Bytes this app may use on the primary external storage.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
