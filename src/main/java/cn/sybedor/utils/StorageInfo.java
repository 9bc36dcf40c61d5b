/*
 * Plain pair of byte counts for a storage volume, total and available, filled in by
 * StorageUtils.getStorageInfo.
 */
package cn.sybedor.utils;

public class StorageInfo {
    
    public long totalBytes;
    public long availableBytes;
    
}
