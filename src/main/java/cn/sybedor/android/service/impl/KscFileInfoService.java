/*
 * Keeps the provider's files table filled from the cloud. Provider asks (onReceiveAction) and
 * REFRESH events both go through refresh, which posts the work to one handler thread. There, list
 * walks the folder tree depth first and collects file rows, folder rows and each listed folder's
 * photo summary. The rows are then bulk-inserted in two calls, files first and folders second.
 * Account events post a clear of mRefreshed and of the whole table onto the same thread, so clears
 * and refreshes never overlap and run in the order they were posted.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.provider.FileProviderUris;
import cn.sybedor.android.provider.FileType;
import cn.sybedor.android.provider.KssProjection;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.RefreshPolicy;
import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.sdk.api.VersionApi;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The "file_info" component keeps the provider's files table, a copy of the cloud's tree. A list
 * query of the provider (FileProviderUris) and the IFileInfoService.REFRESH event make it read
 * the listed folder from the cloud, down to the list's depth and one level more, so that each
 * folder row has its photos' count, newest time and previews (KssProjection). The cloud read is
 * the current account's while it is logged in, else the sample area's. A change of account
 * empties the table.
 */
public class KscFileInfoService implements ServiceComponent {
    private static final String TAG = "KscFileInfoService";
    /** How long (ms) a listing counts as fresh for an AUTO refresh. */
    private static final long REFRESH_INTERVAL = 60 * 1000;
    /**
     * All four events are handled the same way: refresh times and every row are dropped, so
     * nothing read for an earlier account stays.
     */
    private static final String[] ACCOUNT_EVENTS = {"IAccountService.LOGINED", "IAccountService.LOGOUT",
            "IAccountService.CURRENT_CHANGED", "IAccountService.DELETE"};

    private final KscService mService;
    private final HandlerThread mThread;
    private final Handler mHandler;
    /** When each folder and depth was last read, on the handler's thread only. */
    private final HashMap<String, Long> mRefreshed = new HashMap<String, Long>();

    public KscFileInfoService(KscService service) {
        mService = service;
        mThread = new HandlerThread("Service - FileInfo");
        mThread.start();
        // The thread is started in the constructor, so the handler exists before any event or
        // provider ask arrives; every refresh and clear runs on it, one at a time.
        mHandler = new Handler(mThread.getLooper());
    }

    public static String[] getDepends() {
        // refresh takes the current account and its api from the "account" component.
        return new String[] {"account"};
    }

    /**
     * Reads the folder that the list uri names from the cloud into the files table, unless its
     * refresh is AUTO and it was read lately, or account is given and is not the current one.
     */
    private void refresh(final Uri uri, final String account) {
        // Posting keeps cloud reads off the caller's thread and lets mRefreshed be used without
        // locks, since only this thread touches it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String path = uri.getQueryParameter("path");
                int depth = Integer.parseInt(uri.getQueryParameter("max_depth"));
                Long last = mRefreshed.get(path + ":" + depth);
                // Example: a folder listed at depth 1 and read at time t is skipped by an AUTO ask
                // at t + 30000 ms and read again at t + 60000 ms; the key joins path and depth, so
                // each depth is timed on its own.
                if (RefreshPolicy.AUTO.toString().equals(uri.getQueryParameter("refresh")) && last != null
                        && System.currentTimeMillis() - last < REFRESH_INTERVAL) {
                    return;
                }
                KscAccountService accounts = (KscAccountService) mService.getSubService("account");
                String current = accounts.getCurrentAccount();
                // A REFRESH event names the account it was sent for, and the rows would be stored
                // under whichever account is current, so the read is dropped when that has
                // changed; provider asks pass null and always go on.
                if (account != null && !account.equals(current)) {
                    return;
                }
                // When the current account isn't logged in, api is null, list reads the sample
                // area, and the rows' account is null.
                SybedorApi api = accounts.isLogined(current) ? accounts.getApi(current) : null;
                List<ContentValues> files = new ArrayList<ContentValues>();
                List<ContentValues> folders = new ArrayList<ContentValues>();
                try {
                    // Level 1 stands for the listed folder's own children.
                    list(api == null ? null : current, api, path, depth, 1, files, folders);
                } catch (Exception e) {
                    Logger.warnWithError(TAG, "Refresh of " + path + " failed", e);
                    // On failure nothing is inserted and no time is recorded, so the next ask,
                    // even an AUTO one, reads again.
                    return;
                }
                mRefreshed.put(path + ":" + depth, System.currentTimeMillis());
                // The rows reach down to depth + 1 levels, which is the depth these uris name;
                // files and folders are inserted in separate calls, each under its own type.
                mService.getContentResolver().bulkInsert(FileProviderUris.buildFileListUri(path, 1, depth + 1,
                        FileType.FILE, 0, null, RefreshPolicy.NOT_DO, false), files.toArray(new ContentValues[0]));
                mService.getContentResolver().bulkInsert(FileProviderUris.buildFileListUri(path, 1, depth + 1,
                        FileType.FOLDER, 0, null, RefreshPolicy.NOT_DO, false), folders.toArray(new ContentValues[0]));
            }
        });
    }

    /**
     * Adds the rows of the folder at path, which lies level - 1 levels below the refreshed one,
     * and of its folders down to depth + 1 levels; a listed folder's row gets its photos. A null
     * api reads the sample area. Returns the folder's photos, newest first.
     */
    private List<SybedorFile> list(String account, SybedorApi api, String path, int depth, int level,
            List<ContentValues> files, List<ContentValues> folders) throws Exception {
        // A null folder is treated as empty, so its parent's row gets a count of 0, a time of 0
        // and no previews.
        SybedorFile folder = api != null ? api.getMetadata(path) : VersionApi.getInstance(mService).getSampleMetadata(path);
        List<SybedorFile> photos = new ArrayList<SybedorFile>();
        for (SybedorFile child : folder == null ? new ArrayList<SybedorFile>() : folder.getChildren()) {
            ContentValues row = new ContentValues();
            row.put("account", account);
            row.put("path", child.path);
            row.put("type", (child.isFile() ? FileType.FILE : FileType.FOLDER).toString());
            row.put("sha1", child.sha1);
            row.put("size", child.size);
            row.put("create_time", child.create_time);
            // Example with depth 1: children of the listed folder are level 1, so each folder
            // among them is listed as well (level 2) and gets photo columns; folders found at
            // level 2 aren't listed and keep only the plain columns.
            if (child.isDirectory() && level <= depth) {
                List<SybedorFile> inside = list(account, api, child.path, depth, level + 1, files, folders);
                StringBuilder previews = new StringBuilder();
                // The previews are the first getPreviewCount photos, that is the newest, one
                // "sha1:name" per line, and trim drops the last newline; with 5 photos and a count
                // of 3 the value has three lines.
                for (int i = 0; i < inside.size() && i < ConfigFactory.getConfig(mService).getPreviewCount(); i++) {
                    previews.append(inside.get(i).sha1).append(':').append(inside.get(i).name).append('\n');
                }
                // Counts only the folder's direct photos, because inside holds its own image files
                // and not those of its subfolders.
                row.put(KssProjection.getInstance().getCountColumns()[0], inside.size());
                // Uses the newest photo's time, since inside is sorted newest first.
                row.put(KssProjection.getInstance().getDateColumns()[0], inside.isEmpty() ? 0 : inside.get(0).create_time);
                row.put(KssProjection.getInstance().getPreviewColumns()[0], previews.toString().trim());
            }
            // Lowercasing makes the extension test ignore case: "IMG.JPG" matches, while
            // "a.jpg.txt" does not.
            if (child.isFile() && child.name.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                photos.add(child);
            }
            (child.isFile() ? files : folders).add(row);
        }
        Collections.sort(photos, new Comparator<SybedorFile>() {
            @Override
            public int compare(SybedorFile a, SybedorFile b) {
                // Arguments are swapped so that larger create_time values, the newer photos, come
                // first.
                return Long.compare(b.create_time, a.create_time);
            }
        });
        return photos;
    }

    @Override
    public void onCreate() {
        for (String event : ACCOUNT_EVENTS) {
            mService.registerEventListener(event, this);
        }
        mService.registerEventListener("IFileInfoService.REFRESH", this);
        // The static hook lets the provider hand list queries to this component; it is set after
        // the listeners are registered.
        KssProvider.fileInfo = this;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so the provider stops handing asks to a component whose thread is about
        // to stop.
        KssProvider.fileInfo = null;
        for (String event : ACCOUNT_EVENTS) {
            mService.unregisterEventListener(event, this);
        }
        mService.unregisterEventListener("IFileInfoService.REFRESH", this);
        // Quitting drops posts still waiting, so a pending refresh or clear may never run.
        mThread.quit();
    }

    @Override
    public void onReceiveEvent(ServiceComponent sender, Intent intent) {
        // Any other event is one of ACCOUNT_EVENTS.
        if (TextUtils.equals("IFileInfoService.REFRESH", intent.getAction())) {
            refresh(intent.getData(), intent.getStringExtra("IKscService.ACCOUNT"));
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The times are cleared together with the rows, so the next AUTO ask reads the
                // cloud instead of trusting rows that were just deleted.
                mRefreshed.clear();
                mService.getContentResolver().delete(KssProvider.getUri("files"), null, null);
            }
        });
    }

    /**
     * The provider's ask to refresh a listed folder.
     */
    @Override
    public void onReceiveAction(Intent intent) {
        // With a null account the read goes ahead for whichever account is current.
        refresh(intent.getData(), null);
    }
}
