/*
 * Reports on the primary external storage: whether it is mounted, its root path, and its size and
 * free space.
 */
package cn.sybedor.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    public static boolean isSdCardMounted() {
        return (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED));
    }

    // Return the path to external storage
    public static String getSdCardPath() {
        // null when the storage is not mounted.
        return isSdCardMounted() ? Environment.getExternalStorageDirectory()
                .toString() : null;
    }

    // Return external storage metrics
    public static StorageInfo getStorageInfo() {
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            try {
                StatFs stat = new StatFs(path.getAbsolutePath());
                // Byte counts are block size times block count, computed in long; 4096-byte blocks
                // times 1,000,000 blocks gives 4,096,000,000 bytes.
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();

                StorageInfo storageInfo = new StorageInfo();
                storageInfo.totalBytes = blockSize * totalBlocks;
                storageInfo.availableBytes = blockSize * availableBlocks;
                return storageInfo;
            } catch (IllegalArgumentException e) {
                e.getStackTrace();
            }
        }
        // Reached when the storage is not mounted or when StatFs rejects the path.
        return null;
    }
}
