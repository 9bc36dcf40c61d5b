/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

/**
 * An SDK failure with its numeric error code. Unchecked: the push calls throw it undeclared.
 */
public abstract class ErrorCodeException extends RuntimeException {
    private final int errorCode;

    protected ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSimpleMessage() {
        return errorCode + ": " + getMessage();
    }
}
