/*
 * Runs one long-poll for pushed cursor changes on a pool thread, then asks the handler to start
 * the next worker, forming a chain that lasts while push is running. Its preconditions are checked
 * under the handler's lock, while the pull itself runs outside the lock. Failures back off through
 * the handler's shared retry delay.
 */
package cn.sybedor.android.service.impl;

import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.utils.NetworkUtils;

class PushWorker implements Runnable {
    /**
     * Pull timeout of 18 minutes in ms, longer than the handler's 12-minute worker due time.
     */
    private static final int PULL_TIMEOUT = 18 * 60 * 1000;

    final StablePushHandler owner;
    private final String account;

    public PushWorker(StablePushHandler owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    private void doPush() throws InterruptedException {
        synchronized (owner) {
            if (Thread.currentThread().isInterrupted() || !owner.running) {
                return;
            }

            if (TextUtils.isEmpty(owner.pushDevice)
                    || TextUtils.isEmpty(owner.pushUrl)) {
                return;
            }

            if (!NetworkUtils.isConnected(owner.service)) {
                return;
            }
        }

        owner.pullCursors(account, PULL_TIMEOUT);

        // Reached only after a pull without exception, so the next failure backs off from the
        // initial delay again.
        owner.resetRetryDelay();
    }

    public void run() {
        Thread.currentThread().setName("Push worker #" + owner.threadCount);
        // true when no new worker should be scheduled
        boolean sleep = false;
        try {
            doPush();
            sleep = false;
        } catch (InterruptedException ie) {
            sleep = true;
        } catch (Throwable t) {
            // Server error 240106 is reported to the account service as expired authorization
            // before the backoff.
            if (t instanceof ServerException
                    && ((ServerException) t).getErrorCode() == 240106) {
                owner.accountService.authExpired(account);
            }
            Logger.errorWithThrowable(StablePushHandler.TAG,
                    "Meet exception in push monitor.", t);
            sleep = !owner.backoffSleep();
        } finally {
            owner.threadCount.decrementAndGet();
            // Thread.interrupted also clears the flag on the pooled thread. A stopped push chains
            // no more workers.
            if (!sleep && !Thread.interrupted() && owner.running) {
                owner.obtainMessage(StablePushHandler.MSG_START_WORKER, account).sendToTarget();
            }
            Thread.currentThread().setName("Stoped push worker");
        }
    }
}
