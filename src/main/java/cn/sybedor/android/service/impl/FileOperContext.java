/*
 * Holds, for one file operation, the archive deleter, completion callback and progress listener;
 * these are set after construction.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IProgressListener;

class FileOperContext {
    ArchiveDeleter archiver;
    ICallback callback;
    IProgressListener listener;
    
    final KscFileOperService service;
    
    FileOperContext(KscFileOperService service) {
        this.service = service;
    }
}
