package cn.sybedor.android.service.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.utils.HashUtils;

import java.io.File;

/**
 * The "local_file" component: the copies of cloud files that this device keeps, in the
 * provider's local_files table.
 */
public class KscLocalFileService implements ServiceComponent {
    private final KscService mService;

    public KscLocalFileService(KscService service) {
        mService = service;
    }

    /**
     * Where this device keeps account's cloud file at path, or null when it keeps none.
     */
    public FileStoreInfo getInfo(String account, String path) {
        Cursor cursor = mService.getContentResolver().query(KssProvider.getUri("local_files"), new String[] {"path"},
                "account=? AND remote=?", new String[] {account, path}, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            FileStoreInfo info = new FileStoreInfo();
            info.setRemote(path);
            info.setPath(cursor.getString(0));
            return info;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets info's path to where this device keeps account's cloud file info.getRemote(), or null.
     */
    public void lookup(String account, FileStoreInfo info) {
        FileStoreInfo found = getInfo(account, info.getRemote());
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
        row.put("sha1", HashUtils.sha1(file));
        row.put("size", file.length());
        row.put("mod_time", file.lastModified());
        mService.getContentResolver().insert(KssProvider.getUri("local_files"), row);
    }
}
