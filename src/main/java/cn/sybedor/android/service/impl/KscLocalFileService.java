/*
 * Keeps the provider's local_files table, one row per copy of a cloud file on this device, keyed
 * by account and remote path. Lookups (getInfo, lookup) run on the caller's thread and check each
 * record against the file before answering, and addNode records a new copy. cleanData drops
 * records, and the CLEAN_DATA event posts a CleanDataTask for the event's account to this
 * component's own thread. LocalFileManager holds the resolver and an in-memory cache, and dropped
 * records are also removed from that cache.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.utils.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "local_file" component: the copies of cloud files that this device keeps, in the
 * provider's local_files table.
 */
public class KscLocalFileService implements ServiceComponent {
    private final KscService mService;
    private final LocalFileManager mManager;
    private final HandlerThread mThread;
    private final Handler mHandler;

    public KscLocalFileService(KscService service) {
        mService = service;
        mManager = new LocalFileManager(service.getContentResolver());
        mThread = new HandlerThread("Service - LocalFile");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public static String[] getDepends() {
        return new String[] {"account"};
    }

    /**
     * Returns every matching row as a LocalFile; a null cursor gives an empty list, and the cursor
     * is closed even when reading a row throws.
     */
    private List<LocalFile> query(String selection, String[] args) {
        List<LocalFile> files = new ArrayList<LocalFile>();
        Cursor cursor = mService.getContentResolver().query(KssProvider.getUri("local_files"), null, selection, args,
                null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                files.add(new LocalFile(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Where this device keeps account's cloud file at path, or null when it keeps none. The copy
     * is checked first: one changed since it was recorded is hashed again, and a gone one dropped.
     */
    public FileStoreInfo getInfo(String account, String path) {
        // An account and path may have several records; they are tried in order, and the first
        // whose file still exists as a regular file is returned.
        for (LocalFile file : query("account=? AND remote=?", new String[] {account, path})) {
            // run() is called directly, so the check and any rehash happen on the caller's thread
            // before the file is tested.
            new LocalFileRefresher(mManager, file, null).run();
            if (new File(file.getPath()).isFile()) {
                return LocalFileManager.info(file);
            }
        }
        return null;
    }

    /**
     * Drops account's records, or with onlyNotExist those whose copy is gone, which only the
     * current account may ask for. Returns false when it may not.
     */
    boolean cleanData(String account, boolean onlyNotExist) {
        KscAccountService accounts = (KscAccountService) mService.getSubService("account");
        // Without onlyNotExist, any account's records may be cleaned.
        if (onlyNotExist && !TextUtils.equals(account, accounts.getCurrentAccount())) {
            return false;
        }
        for (LocalFile file : query("account=?", new String[] {account})) {
            // Example: with onlyNotExist true, a record whose file was deleted is dropped and one
            // whose file exists stays; with false, every record of the account goes.
            if (!onlyNotExist || !new File(file.getPath()).exists()) {
                file.delete(mManager.resolver);
                // The cache entry is removed by the remote path alone.
                mManager.memCache.remove(file.getRemote());
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        mService.registerEventListener("IAccountService.CLEAN_DATA", this);
    }

    @Override
    public void onDestroy() {
        mService.unregisterEventListener("IAccountService.CLEAN_DATA", this);
        mThread.quit();
    }

    /**
     * A logged-out account's records are dropped.
     */
    @Override
    public void onReceiveEvent(ServiceComponent sender, Intent intent) {
        // The account comes from the IKscService.ACCOUNT extra, and false asks for all of its
        // records, whether the copies exist or not.
        mHandler.post(new CleanDataTask(this, intent.getStringExtra("IKscService.ACCOUNT"), false, null));
    }

    /**
     * Sets info's path to where this device keeps account's cloud file info.getRemote(), or null.
     */
    public void lookup(String account, FileStoreInfo info) {
        FileStoreInfo found = getInfo(account, info.getRemote());
        // The copy is checked just as getInfo checks it, so a gone copy leaves the path null.
        info.setPath(found == null ? null : found.getPath());
    }

    /**
     * Records local as this device's copy of account's cloud file at remote, with the sha1, size
     * and time it has now.
     */
    public void addNode(String account, String remote, String local) {
        File file = new File(local);
        ContentValues row = new ContentValues();
        row.put("account", account);
        row.put("remote", remote);
        row.put("path", local);
        // Hashes the whole file on the caller's thread; sha1, size and mod_time are taken at this
        // call, so a later change to the file makes it differ from the record.
        row.put("sha1", HashUtils.sha1(file));
        row.put("size", file.length());
        row.put("mod_time", file.lastModified());
        mService.getContentResolver().insert(KssProvider.getUri("local_files"), row);
    }
}
