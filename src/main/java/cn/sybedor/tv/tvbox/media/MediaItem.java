package cn.sybedor.tv.tvbox.media;

import android.util.Pair;

import java.util.List;

/**
 * For buckets, count covers every row, while children holds at most five.
 */
public class MediaItem {
    public String name;
    public String path;
    public long dateAdded;
    public int count;
    public List children;
    public Pair[] previews;
}
