/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

import java.io.IOException;

public final class ExceptionUtils {

    /**
     * Whether the failure, or one of its causes, is an I/O (network) failure.
     */
    public static boolean isNetworkException(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return true;
            }
        }
        return false;
    }
}
