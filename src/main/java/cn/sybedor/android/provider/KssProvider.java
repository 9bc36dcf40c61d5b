/*
 * init must run first to learn the authority that getUri uses; every operation then takes its
 * table from the Uri's first path segment. A files list Uri from FileProviderUris adds a type and
 * depth filter in query and makes bulkInsert replace the listed rows. A list query also asks the
 * fileInfo component to refresh those rows. Every write notifies the Uri it was given, and query
 * cursors watch their own Uri, so loaders reload on change.
 */
package cn.sybedor.android.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import cn.sybedor.android.service.ServiceComponent;

/**
 * The service layer's database: content://<authority>/<table>, one SQLite table per path.
 */
public class KssProvider extends ContentProvider {
    /**
     * Null until init runs; before that, getUri puts null in place of the authority.
     */
    private static String authority;
    /**
     * The file_info component, which lives in this provider's process and refreshes listed
     * folders from the cloud; set while it runs.
     */
    public static ServiceComponent fileInfo;
    private SQLiteOpenHelper helper;

    /**
     * Takes the authority under which the manifest declares the provider class.
     */
    public static void init(Context context, Class<? extends KssProvider> cls) {
        try {
            // Looks the authority up by component, so the manifest decides it and the code never
            // repeats it.
            authority = context.getPackageManager().getProviderInfo(new ComponentName(context, cls), 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No provider " + cls.getName() + " in the manifest", e);
        }
    }

    public static Uri getUri(String table) {
        return Uri.parse("content://" + authority + "/" + table);
    }

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade: the tables are made only when the database file is
        // first created.
        helper = new SQLiteOpenHelper(getContext(), "kss.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT UNIQUE NOT NULL,"
                        + " token TEXT, secret TEXT, token_time INTEGER DEFAULT 0, user_id TEXT, name TEXT, email TEXT,"
                        + " phone TEXT, used_space INTEGER DEFAULT 0, total_space INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, path TEXT NOT NULL,"
                        + " type TEXT, sha1 TEXT, size INTEGER DEFAULT 0, create_time INTEGER DEFAULT 0,"
                        + " photo_count INTEGER DEFAULT 0, photo_time INTEGER DEFAULT 0, photo_previews TEXT)");
                // A second insert for the same account and remote replaces the old row instead of
                // failing.
                db.execSQL("CREATE TABLE local_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, remote TEXT,"
                        + " path TEXT, sha1 TEXT, size INTEGER DEFAULT 0, mod_time INTEGER DEFAULT 0,"
                        + " UNIQUE (account, remote) ON CONFLICT REPLACE)");
                // New diffs start pending (2000) with no transfer (-1).
                db.execSQL("CREATE TABLE file_diffs (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, path TEXT,"
                        + " size INTEGER DEFAULT 0, mod_time INTEGER DEFAULT 0, state INTEGER DEFAULT 2000,"
                        + " trans_id INTEGER DEFAULT -1)");
                // New transfers start waiting (4000) and count as files (is_file 1) unless given
                // otherwise.
                db.execSQL("CREATE TABLE trans_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT,"
                        + " category INTEGER DEFAULT 0, upload INTEGER DEFAULT 0, local TEXT, remote TEXT, name TEXT,"
                        + " is_file INTEGER DEFAULT 1, state INTEGER DEFAULT 4000, error INTEGER DEFAULT 0,"
                        + " cur_size INTEGER DEFAULT 0, total_size INTEGER DEFAULT 0, sha1 TEXT, rid INTEGER DEFAULT -1,"
                        + " finish_time INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /**
     * A files list Uri (FileProviderUris) selects the entries of its type whose path lies between
     * min_depth and max_depth levels below its path; unless its refresh is NOT_DO, the file_info
     * component is asked to refresh them from the cloud.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only list Uris carry a path parameter; any other query runs the caller's selection as it
        // is.
        if (uri.getQueryParameter("path") != null) {
            selection = listSelection(selection);
            selectionArgs = listArgs(uri, selectionArgs);
            // A missing refresh parameter counts as a request to refresh. Nothing is asked for
            // while no file_info component is set.
            if (fileInfo != null && !RefreshPolicy.NOT_DO.toString().equals(uri.getQueryParameter("refresh"))) {
                fileInfo.onReceiveAction(new Intent("IFileInfoService.REFRESH", uri));
            }
        }
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Lets a cursor's observers hear notifyChange on this Uri, which is how BaseCursorLoader
        // learns to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private static String listSelection(String selection) {
        // The list clauses come first and the caller's selection is wrapped after them, matching
        // the order in which listArgs puts its arguments. A path's depth is its count of slashes.
        return "type=? AND path LIKE ? AND length(path) - length(replace(path, '/', ''))"
                + " BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER)"
                + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] listArgs(Uri uri, String[] selectionArgs) {
        String path = uri.getQueryParameter("path");
        String base = path.endsWith("/") ? path : path + "/";
        // Counts the slashes in base other than its trailing one. /a gives base /a/ and a count of
        // 1, so min_depth 1 and max_depth 1 select paths with exactly 2 slashes, such as /a/b but
        // not /a/b/c. For / the count is 0.
        int slashes = base.length() - base.replace("/", "").length() - 1;
        // The LIKE prefix keeps the match below base; parseInt throws when a depth parameter is
        // missing or not a number.
        String[] args = {uri.getQueryParameter("type"), base + "%",
                String.valueOf(slashes + Integer.parseInt(uri.getQueryParameter("min_depth"))),
                String.valueOf(slashes + Integer.parseInt(uri.getQueryParameter("max_depth")))};
        // Caller arguments go after the four list arguments, in the same place as the selection
        // wrapped last.
        if (selectionArgs != null) {
            String[] all = new String[args.length + selectionArgs.length];
            System.arraycopy(args, 0, all, 0, args.length);
            System.arraycopy(selectionArgs, 0, all, args.length, selectionArgs.length);
            args = all;
        }
        return args;
    }

    /**
     * On a files list Uri, the rows that it lists are replaced by values, in one change.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (uri.getQueryParameter("path") != null) {
                // The delete uses only the list clauses, so every listed row goes even when values
                // holds fewer rows. With no path parameter, rows are only added.
                db.delete(table(uri), listSelection(null), listArgs(uri, null));
            }
            // All inserts share the transaction, so readers never see a list half replaced. An
            // exception before setTransactionSuccessful rolls the delete back too.
            for (ContentValues row : values) {
                db.insert(table(uri), null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notifies after the commit, so reloads see the new rows.
        getContext().getContentResolver().notifyChange(uri, null);
        // Counts the rows passed in, not the rows inserted.
        return values.length;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLite gives a negative id when the insert fails, which becomes null here.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
