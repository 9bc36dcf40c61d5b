package cn.sybedor.android.service.impl;

import android.os.Handler;
import android.os.HandlerThread;

import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IFileOperService;
import cn.sybedor.android.service.aidl.Result;

/**
 * The "file_oper" component: an account's cloud changes since a cursor, of its own files
 * (syncFile) or of those shared with it (syncShare), as a FileSyncInfo.
 */
public class KscFileOperService extends IFileOperService.Stub implements ServiceComponent {
    private final KscService mService;
    private final Handler mHandler;

    public KscFileOperService(KscService service) {
        mService = service;
        HandlerThread thread = new HandlerThread("Service - FileOper");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static String[] getDepends() {
        return new String[] {"account"};
    }

    @Override
    public void syncFile(String account, String cursor, ICallback callback) {
        sync(account, cursor, false, callback);
    }

    @Override
    public void syncShare(String account, String cursor, ICallback callback) {
        sync(account, cursor, true, callback);
    }

    private void sync(final String account, final String cursor, final boolean share, final ICallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Result result;
                try {
                    SybedorApi api = ((KscAccountService) mService.getSubService("account")).getUnexpiredApi(account);
                    if (api == null) {
                        throw new IllegalStateException(account + " is not logged in");
                    }
                    result = new Result(share ? api.getShareCursor(cursor) : api.getFileCursor(cursor));
                } catch (Exception e) {
                    result = new Result(account);
                    result.setError(e);
                }
                try {
                    callback.done(result);
                } catch (Exception e) {
                    // the asker is gone
                }
            }
        });
    }
}
