/*
 * One-method hook for removing a stored archive, as ArchiveDeleteTask does.
 */
package cn.sybedor.android.service.impl;

interface ArchiveDeleter {
    
    public void deleteArchive();
    
}
