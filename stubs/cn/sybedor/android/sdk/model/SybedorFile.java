/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud file or folder: its path, name, sha1 and size (files), create time in seconds, and a
 * folder's children when they were asked for.
 */
public class SybedorFile implements Serializable {
    public String path;
    public String name;
    public String sha1;
    public long size;
    public long create_time;
    public boolean is_deleted;
    public boolean folder;
    public List<SybedorFile> children;

    public boolean isFile() {
        return !folder;
    }

    public boolean isDirectory() {
        return folder;
    }

    public List<SybedorFile> getChildren() {
        return children;
    }
}
