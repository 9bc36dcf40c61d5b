/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

/**
 * The cloud answered with a message that the SDK could not read.
 */
public class ServerMsgException extends ServerException {

    public ServerMsgException(int statusCode, String message) {
        super(statusCode, 0, message);
    }
}
