/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

import java.io.IOException;

public final class ErrorUtils {

    /**
     * A broken connection, or a server error of status 500 or above, may pass if asked again.
     */
    public static boolean shouldRetry(Throwable t) {
        return t instanceof IOException || t instanceof ServerException && ((ServerException) t).getStatusCode() >= 500;
    }
}
