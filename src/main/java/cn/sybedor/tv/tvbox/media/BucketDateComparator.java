/*
 * Sorts the buckets built by BucketCursorLoader on their dateAdded field, in descending order.
 */
package cn.sybedor.tv.tvbox.media;

import java.util.Comparator;

/**
 * Orders items newest first. For example, dateAdded 200 sorts ahead of 100; equal dates keep their
 * order.
 */
class BucketDateComparator implements Comparator
{
    /**
     * Stored for the loader that created it; the comparison never reads it.
     */
    final BucketCursorLoader owner;
    
    BucketDateComparator(final BucketCursorLoader owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Uses < and > instead of subtraction, so dates far apart still give -1, 0 or 1 without
     * overflow.
     */
    public final int compareByDateDesc(final MediaItem mediaItem, final MediaItem mediaItem2) {
        int result;
        if (mediaItem.dateAdded < mediaItem2.dateAdded) {
            result = 1;
        }
        else if (mediaItem.dateAdded > mediaItem2.dateAdded) {
            result = -1;
        }
        else {
            result = 0;
        }
        return result;
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        // Casts both arguments, so the list being sorted must hold only MediaItem objects.
        return this.compareByDateDesc((MediaItem)o, (MediaItem)o2);
    }
}
