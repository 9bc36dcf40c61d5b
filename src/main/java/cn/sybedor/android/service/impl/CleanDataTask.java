package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

class CleanDataTask implements Runnable {
    
    final KscLocalFileService service;
    final String account;
    final boolean onlyNotExist;
    final ICallback callback;

    CleanDataTask(KscLocalFileService service, String account,
            boolean onlyNotExist, ICallback callback) {
        this.service = service;
        this.account = account;
        this.onlyNotExist = onlyNotExist;
        this.callback = callback;
    }

    /**
     * A thrown error, or false with no exception, reaches the callback as the Result's error.
     * False with no exception gets a generic message. Without a callback the outcome is dropped.
     * Errors from done are ignored.
     */
    @Override
    public void run() {
        boolean ret = false;
        Throwable e = null;
        try {
            ret = service.cleanData(account, onlyNotExist);
        } catch (Throwable t) {
            e = t;
        }
        if (callback != null) {
            Result result = new Result(account);
            if (!ret && e == null) {
                e = new Exception(
                        "account isn't current, so can't clean with onlyNotExist.");
            }
            result.setError(e);
            try {
                callback.done(result);
            } catch (Exception e1) {
                // Ignore
            }
        }
    }
}
