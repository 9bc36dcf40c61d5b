/*
 * Carries out a push stop on the push handler's thread: pending worker starts are dropped, the
 * running flag is cleared, the worker pool is shut down and released, and the worker count and
 * last start time are zeroed so a later start passes the worker limit.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.log.Logger;

class PushStopTask implements Runnable {
    final StablePushHandler owner;

    PushStopTask(StablePushHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.removeMessages(StablePushHandler.MSG_START_WORKER);
            Logger.warn(StablePushHandler.TAG, "push thread stop.");
            owner.running = false;
            
            if (owner.workerExecutor != null) {
                owner.workerExecutor.shutdown();
                owner.workerExecutor = null;
            }
            owner.threadCount.set(0);
            owner.lastPushTime = 0;

        } catch (Exception e) {
            Logger.warnWithError(StablePushHandler.TAG,
                    "Meet exception when init push server info.", e);
        }
    }
}
