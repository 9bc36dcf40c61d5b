/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

/**
 * An SDK failure with its numeric error code: the root of the SDK's exceptions, unchecked.
 */
public class KscException extends RuntimeException {
    private final int errorCode;

    public KscException(int errorCode) {
        this(errorCode, null, null);
    }

    public KscException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public KscException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
