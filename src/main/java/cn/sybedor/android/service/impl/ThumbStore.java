/*
 * Keeps a count- and size-limited cache of files in one directory. Each file is named
 * key_width_height.tmp, with a 40-character key of lowercase letters or digits, and a key keeps
 * only its largest file. An in-memory map from key to file name, a list of keys ordered least
 * recently used first, and running byte and file totals form the index; it is rebuilt from the
 * directory on the first getFile or on request. New files schedule a trim through
 * ThumbStoreHandler, or run it inline without a looper. A trim evicts the least recently used
 * entries down to three quarters of each limit, then deletes the oldest directory files if that
 * was not enough. Index changes run under the store's lock.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.utils.FileOps;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * <p>
 * This implementation does a LRU cache of files.
 * </p>
 */
public class ThumbStore {

    /**
     * During rebuildIndex, names that do not match this pattern are left out of the index and
     * deleted.
     */
    private static final String FILE_NAME_PATTERN = "[a-z0-9]{40}_[\\d]+_[\\d]+.tmp";
    private static final String FILE_NAME_FORMAT = "%s_%d_%d.tmp";

    /**
     * Running totals kept in step with the index; trimFiles replaces them from a directory scan.
     */
    private long totalSize;
    private int fileCount;

    /**
     * Set when rebuildIndex completes; reset() clears it so the next getFile rebuilds.
     */
    private boolean initialized = false;

    private static final Comparator<File> fileTimeComparator = new FileTimeComparator();

    private final ThumbStoreHandler handler;
    private final File rootDir;

    /**
     * Volatile so setLimits can change them without the lock; a value of 0 or less disables that
     * limit.
     */
    private volatile int maxCount;
    private volatile long maxSize;

    /**
     * For quick compute all information
     */
    private final TreeMap<String, String> keyToFileName;
    /**
     * Ordered from least to most recently used: eviction takes index 0, and a touch or a new file
     * moves the key to the end.
     */
    private final ArrayList<String> lruKeys;

    ThumbStore(Context context, Looper looper, File rootDir, int maxCount,
            long maxSize) {
        if (rootDir == null) {
            throw new NullPointerException("Root of ThumbStore can't be NULL.");
        }
        this.rootDir = rootDir;

        // Without a looper there is no handler, and trims and rebuilds then run on the caller's
        // thread.
        if (looper == null) {
            handler = null;
        } else {
            handler = new ThumbStoreHandler(this, looper);
        }

        this.maxCount = maxCount;
        this.maxSize = maxSize;

        keyToFileName = new TreeMap<String, String>();
        lruKeys = new ArrayList<String>();
    }

    /**
     * @param in
     * @param init
     * @return File which was not indexed and can be deleted, or null.
     */
    private synchronized File indexFile(File in, boolean init) {
        if (in != null) {
            if (in.exists() && rootDir.equals(in.getParentFile())) {
                if (in.length() > 0l && in.isFile()) {
                    String fileName = in.getName();
                    if (Pattern.matches(FILE_NAME_PATTERN, fileName)) {
                        // Drops the '.tmp' suffix and splits, so key_120_80.tmp gives the key,
                        // "120" and "80".
                        String[] parts = fileName
                                .substring(0, fileName.length() - 4).split("_");
                        String existName = keyToFileName.put(parts[0], fileName);

                        if (existName != null) {
                            // Removed first so the key appears only once in lruKeys.
                            lruKeys.remove(parts[0]);
                        }
                        if (init) {
                            lruKeys.add(0, parts[0]);
                        } else {
                            lruKeys.add(parts[0]);
                        }

                        // The same name means this file is already counted, so the totals stay as
                        // they are.
                        if (TextUtils.equals(existName, fileName)) {
                            /**
                             * Exactly same file.
                             */
                            in = null;
                        } else if (!TextUtils.isEmpty(existName)) {
                            // Compare size
                            int newWidth = Integer.parseInt(parts[1]);
                            int newHeight = Integer.parseInt(parts[2]);
                            File existFile = new File(rootDir, existName);
                            parts = existName
                                    .substring(0, existName.length() - 4).split("_");
                            int existWidth = Integer.parseInt(parts[1]);
                            int existHeight = Integer.parseInt(parts[2]);

                            // Keeps the existing file when it is at least as large in each
                            // dimension, where 0 counts as large enough. E.g. existing 200x0
                            // against new 100x150 keeps the existing file, while existing 100x100
                            // against new 120x80 replaces it.
                            if ((existWidth >= newWidth || existWidth <= 0)
                                    && (existHeight >= newHeight || existHeight <= 0)) {
                                // Restores the mapping the put above replaced; parts now holds the
                                // existing name's pieces, whose key is the same.
                                keyToFileName.put(parts[0], existName);
                                in.delete();
                                in = null;
                            } else{
                                // The old length must be read before the delete, or it would count
                                // as 0; the count ends unchanged.
                                totalSize -= existFile.length();
                                fileCount--;
                                existFile.delete();
                                totalSize += in.length();
                                fileCount++;
                                if(!init){
                                    // Only non-init indexing touches the file and may trim; during
                                    // a rebuild the files' own times set the order and no trim
                                    // runs.
                                    touchFile(in);
                                    scheduleTrim();
                                }
                                in = null;
                            }
                        } else {
                            totalSize += in.length();
                            fileCount++;
                            if(!init){
                                touchFile(in);
                                scheduleTrim();
                            }
                            in = null;
                        }
                    }
                }
            } else {
                in = null;
            }
        }
        return in;
    }

    /**
     * Update the last modified time.
     * 
     * @param file
     */
    private void touchFile(File file) {
        // The modification time is what trimFiles and rebuildIndex sort on.
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    /**
     * Exec task on certain Handler.
     * 
     * @param task
     * @param front
     */
    private void postTask(final Runnable task, final boolean front) {
        // Runs the task inline when there is no handler or posting fails, as it does once the
        // looper has quit.
        if (task != null) {
            boolean noPost = true;

            if (handler != null) {
                noPost = front ? !handler.postAtFrontOfQueue(task) : !handler
                        .post(task);
            }
            if (noPost) {
                task.run();
            }
        }
    }

    /**
     * Trim based on priority access order.
     * 
     * @param atMostElements
     * @param atMostBytes
     */
    private void trimTo(int atMostElements, long atMostBytes) {
        // Called only from trimIfNeeded, which holds the lock; stops once both totals fit or
        // evictOldest finds the index empty.
        while ((fileCount > atMostElements || totalSize > atMostBytes)
                && evictOldest()) {
        }
    }

    /**
     * Totals change only if the file still exists; leaveFile keeps it on disk so getCopy can index
     * it again.
     */
    private synchronized void removeEntry(String key, boolean leaveFile) {
        String fileName = keyToFileName.remove(key);

        if (!TextUtils.isEmpty(fileName)) {
            lruKeys.remove(key);
            File file = new File(rootDir, fileName);
            if (file.exists()) {
                fileCount = Math.max(0, fileCount - 1);
                totalSize = Math.max(0l, totalSize - file.length());
                if (!leaveFile) {
                    FileOps.delete(file);
                }
            }
        }
    }

    /**
     * Trims the files in the root directory directly, deleting the oldest
     * ones first.
     * 
     * @param atMostElements
     * @param atMostBytes
     */
    private void trimFiles(int atMostElements, long atMostBytes) {
        // Works on the directory, not the index, and counts every entry listed. After the
        // newest-first sort the loop deletes from the end, so the oldest files go first until both
        // limits fit. E.g. 10 files with atMostElements 7 and their bytes within the limit lose
        // the 3 oldest. The totals are replaced by what is left, while the index is not updated.
        File[] files = rootDir.listFiles();
        if (files == null) {
            totalSize = 0;
            fileCount = 0;
            return;
        }
        Arrays.sort(files, fileTimeComparator);

        long lengthFiles = 0;
        for (File file : files) {
            lengthFiles += (file == null ? 0 : file.length());
        }
        int i = files.length;
        while (i > 0 && (lengthFiles > atMostBytes || i > atMostElements)) {
            File file = files[--i];
            lengthFiles -= (file == null ? 0 : file.length());
            
            file.delete();
        }

        this.totalSize = Math.max(0l, lengthFiles);
        this.fileCount = Math.max(0, i);
    }

    /**
     * Empties the index and totals without touching any file.
     */
    private void reset() {
        initialized = false;
        totalSize = 0;
        fileCount = 0;
        keyToFileName.clear();
        lruKeys.clear();
    }

    /**
     * Does nothing once initialized. Walks the files newest first, and indexFile with init puts
     * each key at the front, which leaves the oldest at index 0; files that indexFile hands back
     * are deleted. No trim runs here, even when the directory is over the limits.
     */
    final synchronized void rebuildIndex() {
        if (initialized) {
            return;
        }
        this.totalSize = 0l;
        this.fileCount = 0;
        keyToFileName.clear();
        lruKeys.clear();
        File[] files = rootDir.listFiles();
        if (files != null) {
            Arrays.sort(files, fileTimeComparator);

            for (File file : files) {
                file = indexFile(file, true);
                if (file != null) {
                    FileOps.delete(file);
                }
            }
        }

        initialized = true;
    }

    /**
     * Called from indexFile with the lock held, so an inline trim re-enters the synchronized
     * trimIfNeeded, which Java's reentrant locks allow.
     */
    private void scheduleTrim() {
        boolean noPost = true;
        if (handler != null) {
            noPost = !handler.sendEmptyMessage(ThumbStoreHandler.MSG_TRIM);
        }
        if (noPost) {
            trimIfNeeded();
        }
    }

    /**
     * Trims only when a positive limit is exceeded, and then down to three quarters of each limit.
     * E.g. maxCount 100 gives lowerCount 75, and maxSize 1000 gives 1000/4*3 = 750. A limit of 0
     * or less maps to the type's maximum, so that limit alone causes no eviction.
     */
    final synchronized void trimIfNeeded() {
        // The volatile limits are read once, so one trim uses a consistent pair.
        int maxCount = this.maxCount;
        long maxSize = this.maxSize;
        if (!(maxCount > 0 && fileCount > maxCount)
                && !(maxSize > 0 && totalSize > maxSize)) {
            return;
        }

        final long lowerSize = maxSize <= 0 ? Long.MAX_VALUE : maxSize / 4 * 3;
        final int lowerCount = maxCount <= 0 ? Integer.MAX_VALUE : maxCount / 4 * 3;
        trimTo(lowerCount, lowerSize);

        // Fall back to trimming by file time when the index could not free enough.
        if (fileCount > lowerCount || totalSize > lowerSize) {
            trimFiles(lowerCount, lowerSize);
        }
    }

    /**
     * Returns true even when the key had no file name or its file was already gone, so trimTo
     * keeps going; it returns false once either structure is empty.
     */
    private boolean evictOldest() {
        if (lruKeys.isEmpty() || keyToFileName.isEmpty()) {
            return false;
        } else {
            String key = lruKeys.remove(0);
            String fileName = keyToFileName.remove(key);
            
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(rootDir, fileName);
                if (file.exists()) {
                    fileCount = Math.max(0, fileCount - 1);
                    totalSize = Math.max(0l, totalSize - file.length());
                    FileOps.delete(file);
                }
            }
            return true;
        }
    }

    /**
     * @param key
     * @param width
     * @param height
     * @param fileIn
     * @return <b>NULL</b> if failed
     */
    public File putFile(String key, int width, int height, File fileIn) {
        // Copies the source into rootDir under the key's sized name, deleting any file already at
        // that name, and indexes the copy. The result is the copy, the larger file kept under that
        // key when indexFile discards the copy, or null for bad input or a failed copy.
        if (!TextUtils.isEmpty(key) && fileIn != null && fileIn.exists()
                && fileIn.isFile() && fileIn.canRead()) {
            // Clamped to 0 because %d would write a minus sign, and the name pattern allows only
            // digits.
            width = Math.max(width, 0);
            height = Math.max(height, 0);

            File fileOut = new File(rootDir, String.format(FILE_NAME_FORMAT,
                    key, width, height));
            FileOps.delete(fileOut);
            if (FileOps.copy(fileIn, fileOut)) {
                indexFile(fileOut, false);
                if (!fileOut.exists()) {
                    // The key already holds a file at least as large, which is kept instead.
                    fileOut = getFile(key, false);
                }
            } else {
                fileOut = null;
            }
            return fileOut;
        } else {
            return null;
        }
    }

    /**
     * @param key
     * @param file
     * @return null if no such file
     */
    public synchronized File getCopy(String key, File file) {
        // Deletes the target first, then copies the cached file for the key into it. The result is
        // the target, or null when there is no entry or the copy fails. Reindexing moves the key
        // to the most recently used end and may schedule a trim.
        if (!TextUtils.isEmpty(key) && file != null) {
            String fileName = keyToFileName.get(key);
            if (!TextUtils.isEmpty(fileName)) {
                File cache = new File(rootDir, fileName);
                if (cache.exists() && cache.isFile()) {
                    // The entry leaves the index, with the file kept, before copying; it is
                    // indexed again afterwards, whether or not the copy succeeded.
                    removeEntry(key, true);

                    FileOps.delete(file);
                    if (!FileOps.copy(cache, file)) {
                        file = null;
                    }
                    indexFile(cache, false);
                    return file;
                }
            }
        }

        return null;
    }

    /**
     * @param key
     * @param touch
     * @return null if no readable file for the key
     */
    public synchronized File getFile(String key, boolean touch) {
        // The first lookup rebuilds the index from disk. A touch bumps the file time and moves the
        // key to the most recently used end; a missing or unreadable file gives null but keeps its
        // entry.
        if (!initialized) {
            rebuildIndex();
        }

        File result = null;
        String fileName = keyToFileName.get(key);

        if (!TextUtils.isEmpty(fileName)) {
            result = new File(rootDir, fileName);
            if (!result.exists() || !result.isFile() || !result.canRead()) {
                result = null;
            }

            if (result != null && touch) {
                touchFile(result);
                // Already have in keyToFileName
                lruKeys.remove(key);
                lruKeys.add(key);
            }
        }

        return result;
    }

    /**
     * Posted at the front of the queue, ahead of pending trims; rebuildIndex returns at once
     * unless clear or clearAll has reset the index.
     */
    public void scheduleRebuild() {
        postTask(new RebuildTask(this), true);
    }

    /**
     * Takes effect at the next trim; nothing is trimmed here.
     */
    public void setLimits(int atMostElements, long atMostBytes) {
        this.maxCount = atMostElements;
        this.maxSize = atMostBytes;
    }

    /**
     * Deletes every entry in rootDir and then resets the index; when the directory cannot be
     * listed, neither the files nor the index are cleared.
     */
    public synchronized void clearAll() {
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File f : files) {
                FileOps.delete(f);
            }
            reset();
        }
    }

    /**
     * Forgets the index and totals but leaves the files, which the next rebuild indexes again.
     */
    public synchronized void clear() {
        reset();
    }
}
