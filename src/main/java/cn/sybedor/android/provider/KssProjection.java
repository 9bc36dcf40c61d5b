/*
 * One shared instance hands out the files table's per-kind column names. Each call builds a new
 * one-entry array, so a caller may change what it gets.
 */
package cn.sybedor.android.provider;

/**
 * The per-kind columns of a cloud folder's row in the files table; entry 0 of each is for photos:
 * how many the folder holds, the create time of its newest one, and its newest ones as previews
 * (KssFile.parserPreviews).
 */
public final class KssProjection {
    private static final KssProjection instance = new KssProjection();

    public static KssProjection getInstance() {
        return instance;
    }

    public String[] getCountColumns() {
        return new String[] {"photo_count"};
    }

    public String[] getDateColumns() {
        return new String[] {"photo_time"};
    }

    public String[] getPreviewColumns() {
        return new String[] {"photo_previews"};
    }
}
