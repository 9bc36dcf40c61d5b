/*
 * Relays download progress of a file operation to a remote IProgressListener and drops upload
 * progress.
 */
package cn.sybedor.android.service.impl;

import android.os.RemoteException;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.progress.ProgressAdapter;
import cn.sybedor.android.service.aidl.IProgressListener;

class ProgressForwarder extends ProgressAdapter {
    
    final KscFileOperService service;
    final IProgressListener listener;
    
    ProgressForwarder(KscFileOperService service, IProgressListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onSendProgress(long sent, long total) {
        // Do nothing.
    }

    @Override
    public void onReceiveProgress(long getted, long total) {
        if (listener != null) {
            try {
                listener.processing(getted, total);
            } catch (RemoteException e) {
                Logger.warnWithError("KscActionService", "_doDocumentView", e);
            }
        }
    }
    
}
