/*
 * One method only, so a load's end can be handled by a single callback.
 */
package cn.sybedor.android.utils;

/**
 * Told on the UI thread when a load for key (from path) ends, and whether it succeeded.
 */
public interface DataChangeListener {
    void onDataChanged(String key, String path, boolean success);
}
