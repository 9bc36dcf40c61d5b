/*
 * A content provider under Robolectric that answers image queries from an in-memory SQLite table.
 * scan registers it for authority media, creates the table and walks a folder tree, inserting one
 * row per image file. query runs the caller's projection, selection, arguments and order directly
 * against that table.
 */
package cn.sybedor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * The device's media store, which Robolectric lacks: a provider for authority "media" whose
 * image rows are scanned from a folder of image files, each file's folder being its bucket, and
 * queried by SQLite with the app's selection, arguments and order.
 */
public class MediaProvider extends QueryProvider {
    /**
     * An in-memory database; each scan registers a new provider with its own database.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    /**
     * Registers the media store, holding the images under folder (none when it is null).
     */
    public static MediaProvider scan(File folder) {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        provider.db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER)");
        provider.add(folder);
        return provider;
    }

    private void add(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so a non-null array means
        // recurse and null means treat the path as a file.
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(child);
            }
        } else if (file != null && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
            File folder = file.getParentFile();
            // bucket_id is the hash of the lower-cased folder path, so every file in one folder
            // shares a bucket; date_added is in seconds.
            db.execSQL("INSERT INTO images (_data, _display_name, _size, bucket_id, bucket_display_name, date_added)"
                    + " VALUES (?, ?, ?, ?, ?, ?)", new Object[] {file.getPath(), file.getName(), file.length(),
                    folder.getPath().toLowerCase().hashCode(), folder.getName(), file.lastModified() / 1000});
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The uri is not read, so every uri of this authority queries the images table.
        return db.query("images", projection, selection, args, null, null, order);
    }
}
