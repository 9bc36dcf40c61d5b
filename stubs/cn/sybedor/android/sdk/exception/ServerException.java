/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

/**
 * The cloud answered with an error: its HTTP-like status and error code.
 */
public class ServerException extends SdkException {
    private final int statusCode;

    public ServerException(int statusCode, int errorCode, String message) {
        super(errorCode, message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
