/*
 * Interns strings taken from a range of a char array through a fixed table of 512 slots, so equal
 * ranges seen again return the same String instance. Each slot holds only its most recent entry.
 */
package cn.sybedor.android.json;

public final class StringCache {
    private final String[] cache = new String[512];

    private static boolean matches(String pooled, char[] buffer, int start, int length) {
        if (pooled.length() != length) return false;
        for (int i = 0; i < length; i++) {
            if (buffer[start + i] != pooled.charAt(i)) return false;
        }
        return true;
    }

    public String getCachedString(char[] buffer, int start, int length) {
        int h = 0;
        for (int i = start; i < start + length; i++) {
            h = h * 31 + buffer[i];
        }
        h ^= (h >>> 20) ^ (h >>> 12);
        h = h ^ (h >>> 7) ^ (h >>> 4);
        // The mask works only because the table length, 512, is a power of two, so the index
        // always falls within 0..511.
        int index = h & (cache.length - 1);
        String result = cache[index];
        // When the slot holds a different string, the new string overwrites it, so a lookup never
        // fails but may allocate.
        if (result == null || !matches(result, buffer, start, length)) {
            result = new String(buffer, start, length);
            cache[index] = result;
        }
        return result;
    }
}
