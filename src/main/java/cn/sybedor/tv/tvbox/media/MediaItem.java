package cn.sybedor.tv.tvbox.media;

import android.util.Pair;

import java.util.List;

/**
 * For buckets, count covers every row, while children holds at most five. A gallery's item, it is
 * the BucketStats that a click opens.
 */
public class MediaItem extends BucketStats {
    public int count;
    public List children;
    public Pair[] previews;
}
