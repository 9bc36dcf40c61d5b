/*
 * Holds a group's name, path, date and item list, plus a HashSet of unique keys; the constructor
 * starts both collections empty and the private counts at 0.
 */
package cn.sybedor.tv.tvbox.media;

import java.util.ArrayList;
import java.util.HashSet;

public class BucketStats {
    private int photoCount;
    private int videoCount;
    public ArrayList items;
    public HashSet uniqueKeys;
    public long dateAdded;
    public String name;
    public String path;

    public BucketStats() {
        super();
        this.photoCount = 0;
        this.videoCount = 0;
        this.items = new ArrayList();
        this.uniqueKeys = new HashSet();
    }
}
