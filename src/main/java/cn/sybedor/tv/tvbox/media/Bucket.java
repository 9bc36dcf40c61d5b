/*
 * Groups the media rows of one folder, keeping the folder path, the bucket id and the creating
 * row's date, with an empty child list.
 */
package cn.sybedor.tv.tvbox.media;

import java.util.ArrayList;

public class Bucket extends MediaItem {
    public String bucketId;

    public Bucket(final String path, final String bucketId, final long dateAdded) {
        super();
        this.children = new ArrayList(5);
        this.path = path;
        this.bucketId = bucketId;
        this.dateAdded = dateAdded;
    }
}
