/*
 * Maps an account's device file to the cloud path it is backed up to.
 */
package cn.sybedor.android.service.impl.backup;

interface PathResolver {
    /**
     * The cloud path that account's file at path is backed up to, or null.
     */
    String resolveRemotePath(String account, String path);
}
