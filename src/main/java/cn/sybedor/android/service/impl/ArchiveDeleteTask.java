/*
 * Removes the zip archive kept for one key in the account's document folder.
 */
package cn.sybedor.android.service.impl;

import java.io.File;

class ArchiveDeleteTask implements ArchiveDeleter{
    
    final KscFileOperService service;
    final String account;
    final String key;
    
    ArchiveDeleteTask(KscFileOperService service, String account, String key) {
        this.service = service;
        this.account = account;
        this.key = key;
    }

    @Override
    public void deleteArchive() {
        // The archive is named after the key's String hash, which may be negative; a hash of -42
        // gives -42.zip. A missing file is left alone.
        File file = new File(service.getDocumentPath(account), key.hashCode() + ".zip");
        if (file.exists())
            file.delete();
    }
    
}
