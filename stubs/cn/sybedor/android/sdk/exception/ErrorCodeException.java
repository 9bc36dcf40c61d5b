/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

/**
 * An SDK failure with its numeric error code; unchecked, as the push calls throw it undeclared.
 */
public abstract class ErrorCodeException extends KscException {

    protected ErrorCodeException(int errorCode, String message) {
        super(errorCode, message);
    }

    public String getSimpleMessage() {
        return getErrorCode() + ": " + getMessage();
    }
}
