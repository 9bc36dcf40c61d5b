/*
 * Lookup of files by sha1: find returns one, and copyTo writes one to target and reports whether
 * it did.
 */
package cn.sybedor.android.service.impl;

import java.io.File;

/**
 * Files kept by their sha1, which a download may copy instead of fetching.
 */
interface Sha1Cache {
    File find(String sha1);

    boolean copyTo(String sha1, File target);
}
