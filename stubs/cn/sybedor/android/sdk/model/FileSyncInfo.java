/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A cursor of an account's files, and the entries that changed since the cursor it was asked
 * from (deleted ones marked is_deleted).
 */
public class FileSyncInfo implements Serializable {
    public String cursor;
    public List<SybedorFile> syncInfo;

    public List<SybedorFile> getSyncInfo() {
        return syncInfo;
    }
}
