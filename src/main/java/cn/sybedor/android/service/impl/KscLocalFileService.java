package cn.sybedor.android.service.impl;

import android.database.Cursor;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.FileStoreInfo;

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
}
