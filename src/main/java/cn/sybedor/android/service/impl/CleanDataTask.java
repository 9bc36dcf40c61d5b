/*
 * Serves two callers. As a Runnable it cleans the account given at construction and reports the
 * outcome through an AIDL callback. As a ServiceAction the scheduler uses the no-argument instance
 * and execute, which fetches the local-file and account sub-services by name itself.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

/**
 * Drops an account's local file records, or those whose copy is gone. Named in
 * assets/schedule/tasks.ini, it is also the scheduler's daily clean of the current account.
 */
class CleanDataTask implements Runnable, ServiceAction {
    
    final KscLocalFileService service;
    final String account;
    final boolean onlyNotExist;
    final ICallback callback;

    /**
     * The fields stay null in this instance, so it works only through execute(), which takes its
     * service as an argument.
     */
    public CleanDataTask() {
        this(null, null, true, null);
    }

    CleanDataTask(KscLocalFileService service, String account,
            boolean onlyNotExist, ICallback callback) {
        this.service = service;
        this.account = account;
        this.onlyNotExist = onlyNotExist;
        this.callback = callback;
    }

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
            // A false return with no exception is turned into an error, so the callback gets an
            // error for every failure and a null error on success.
            if (!ret && e == null) {
                e = new Exception(
                        "account isn't current, so can't clean with onlyNotExist.");
            }
            result.setError(e);
            try {
                // A failing remote callback, for example one whose client process is gone, is
                // ignored so the task still ends normally.
                callback.done(result);
            } catch (Exception e1) {
                // Ignore
            }
        }
    }

    @Override
    public long getInterval() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day between scheduled runs.
        return 24 * 60 * 60 * 1000L;
    }

    @Override
    public boolean execute(KscService service) {
        // The scheduled run always targets the current account with onlyNotExist set to true.
        return ((KscLocalFileService) service.getSubService("local_file")).cleanData(
                ((KscAccountService) service.getSubService("account")).getCurrentAccount(), true);
    }
}
