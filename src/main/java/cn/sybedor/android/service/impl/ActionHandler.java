/*
 * Drives the file operation service's action queue on the given looper, so actions run one at a
 * time on that looper's thread. Message 0 asks the service for the next action and posts it, and
 * messages 1 to 10 run one action and then post 0 again.
 */
package cn.sybedor.android.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sybedor.android.log.Logger;

class ActionHandler extends Handler {
    
    final KscFileOperService service;
    
    public ActionHandler(KscFileOperService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Process the next queued action.
            Message nmsg = service.nextAction();
            if (nmsg != null)
                sendMessage(nmsg);
            break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            // Exceptions are logged and swallowed, so one failing action cannot stop the queue
            // from draining.
            try {
                service.doAction(msg, false);
            } catch (Exception e) {
                Logger.errorWithThrowable("KscActionService", "Meet excrption", e);
            }
            // Any pending 0 is removed first, so at most one request for the next action is queued
            // at a time.
            removeMessages(0);
            sendEmptyMessage(0);
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
