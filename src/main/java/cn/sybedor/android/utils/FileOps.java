/*
 * Static file helpers: choosing the app's storage folder, recursive delete, stream copy, and
 * mapping Unix mode bits onto java.io.File's read, write and execute flags.
 */
package cn.sybedor.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileOps {

    /**
     * The app's files (or cache) folder, on external storage when ext is set.
     */
    public static File getStorageDir(Context context, boolean ext, boolean cache) {
        if (ext) {
            // Either external call can return null while external storage is unavailable.
            return cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        }
        return cache ? context.getCacheDir() : context.getFilesDir();
    }

    public static File getRootDir(Context context, boolean mounted) {
        // With mounted false it falls back to the internal files folder.
        return getStorageDir(context, mounted, false);
    }

    /**
     * Deletes a file, or a folder with all it holds. Returns false if anything stays.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because File.delete fails on a non-empty folder. Their results are
            // ignored, since the final check catches anything left.
            for (File child : children) {
                delete(child);
            }
        }
        // A path that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    /**
     * Copies in to out, creating out's folder; a partial copy is removed.
     */
    public static boolean copy(File in, File out) {
        // The result of mkdirs is not checked; a folder that could not be made shows up when
        // opening the output fails.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end, which stops the loop.
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            out.delete();
            return false;
        }
    }

    /**
     * Applies the owner and other bits of a Unix mode (such as 0775); uid and gid are not
     * changed here. Returns 0 on success and -1 when the path is missing.
     */
    public static int setPermissions(String path, int mode, int uid, int gid) {
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }
        // Every flag is first cleared for everyone, so rights absent from mode stay off.
        file.setReadable(false, false);
        file.setWritable(false, false);
        file.setExecutable(false, false);
        // Either the owner bit or the other bit grants the right, and ownerOnly is true unless the
        // other bit is set. For 0775 this gives read and execute for everyone and write for the
        // owner only; group bits are not used.
        file.setReadable((mode & 0404) != 0, (mode & 0004) == 0);
        file.setWritable((mode & 0202) != 0, (mode & 0002) == 0);
        file.setExecutable((mode & 0101) != 0, (mode & 0001) == 0);
        return 0;
    }
}
