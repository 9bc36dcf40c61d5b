/*
 * Computes a file's SHA-1 by streaming it through MessageDigest in 8 KiB chunks. It then renders
 * the 20-byte digest as 40 lower-case hex characters.
 */
package cn.sybedor.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class HashUtils {

    /**
     * The file's SHA-1 in lower-case hex, or null when it can't be read.
     */
    public static String sha1(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps the leading zero and writes a negative byte as its unsigned value, so
                // 0x0a gives "0a" and -1 gives "ff". Every byte gives exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives null instead of an exception, whether the file is missing, a read
            // fails or the algorithm is unavailable.
            return null;
        }
    }
}
