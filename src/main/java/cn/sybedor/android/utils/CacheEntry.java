/*
 * Holds an ImageLoader value with the width and height it was asked at. The size is fixed, while
 * setValue can replace the value.
 */
package cn.sybedor.android.utils;

/**
 * An ImageLoader cache entry: the decoded value and the size it was requested at.
 */
public class CacheEntry {
    private Object value;
    final int width;
    final int height;

    CacheEntry(Object value, int width, int height) {
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
