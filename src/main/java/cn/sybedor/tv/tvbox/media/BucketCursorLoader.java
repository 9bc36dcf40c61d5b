/*
 * Gets a cursor from the superclass, walks it once to build one Bucket per run of equal bucket_id
 * values, then sorts the buckets newest first. onLoadInBackground calls queryBuckets, which
 * fetches the cursor and then calls loadBuckets. The buckets list is rebuilt on each load and
 * shared with callers through getBuckets.
 */
package cn.sybedor.tv.tvbox.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BucketCursorLoader extends RefreshCursorLoader {
    /**
     * Rebuilt from scratch on every load; getBuckets hands out this same list, so callers see it
     * change on the next load.
     */
    private List buckets;

    public BucketCursorLoader(final Context context, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.buckets = new ArrayList();
    }

    // Groups consecutive rows with the same bucket_id; each bucket keeps at most 5 (path, id) pairs.
    private void loadBuckets(final Cursor cursor) {
        this.buckets.clear();
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        String lastBucketId = "";
        Bucket bucket = null;
        for (; ; ) {
            final String id = cursor.getString(cursor.getColumnIndex("_id"));
            final String dataPath = cursor.getString(cursor.getColumnIndex("_data"));
            final String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
            final File file = new File(dataPath);

            // The bucket path is the directory that holds the file, taken from the row that opens
            // the bucket.
            final String parent = file.getParent();

            final long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
            String currentBucketId;
            // Only adjacent rows are merged, so the cursor must be ordered by bucket_id; rows A,
            // A, B, A give three buckets.
            if (!TextUtils.equals(bucketId, lastBucketId)) {
                bucket = new Bucket(parent, bucketId, dateAdded);
                this.buckets.add(bucket);
                currentBucketId = bucketId;
            } else {
                currentBucketId = lastBucketId;
            }
            final Pair pair = new Pair<Object, Object>(dataPath, id);
            lastBucketId = currentBucketId;
            // count grows with every row, so a bucket of 12 rows has count 12 but keeps only its
            // first 5 pairs as children.
            ++bucket.count;
            if (bucket.children.size() < 5) {
                bucket.children.add(pair);
            }
            if (!cursor.moveToNext()) {
                break;
            }
        }
        // Sorts on each bucket's dateAdded, which is the date of the row that opened it, newest
        // first.
        Collections.sort(this.buckets, new BucketDateComparator(this));
    }

    @Override
    protected Object onLoadInBackground() {
        return this.queryBuckets();
    }

    public List getBuckets() {
        return this.buckets;
    }

    /**
     * Returns the cursor unchanged so the loader still delivers it; the buckets are a side result,
     * read through getBuckets.
     */
    protected Cursor queryBuckets() {
        final Cursor cursor = (Cursor)super.onLoadInBackground();
        this.loadBuckets(cursor);
        return cursor;
    }
}
