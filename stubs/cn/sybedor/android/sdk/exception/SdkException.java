/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

public class SdkException extends ErrorCodeException {

    public SdkException(int errorCode, String message) {
        super(errorCode, message);
    }
}
