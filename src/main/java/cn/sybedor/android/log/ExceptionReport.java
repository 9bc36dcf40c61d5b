/*
 * Turns a Throwable into a ReportData whose infoType names the failure category. Its params hold
 * the method, error code, message, stack trace and, for server exceptions, the status code. Every
 * value is stored as a string because ReportData keeps a String map.
 */
package cn.sybedor.android.log;

import android.util.Log;

import cn.sybedor.android.sdk.exception.ErrorCodeException;
import cn.sybedor.android.sdk.exception.ExceptionUtils;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServerMsgException;

public class ExceptionReport extends ReportData {

    /**
     * Returns -1 for a null throwable, the carried code for an ErrorCodeException, and 0 for any
     * other type.
     */
    private int getErrorCode(Throwable throwable) {
        if (throwable == null) {
            return -1;
        } else if (throwable instanceof ErrorCodeException) {
            ErrorCodeException error = (ErrorCodeException) throwable;
            return error.getErrorCode();
        } else {
            return 0;
        }
    }

    /**
     * The checks run in order, so a ServerMsgException is always remoteReqFaild even if a later
     * test would also match; a null error falls back to apiError.
     */
    private static String describeFailure(Throwable error) {
        if (error != null) {
            if (error instanceof ServerMsgException) {
                return "remoteReqFaild";
            } else if (error instanceof ErrorCodeException
                    && ((ErrorCodeException) error).getErrorCode() == 504110) {
                return "connectFaild";
            } else if (ExceptionUtils.isNetworkException(error)) {
                return "netError";
            } else {
                return "apiError";
            }
        } else {
            return "apiError";
        }
    }

    public ExceptionReport(String method, Throwable error) {
        super(describeFailure(error));
        put("method", method);
        int code = getErrorCode(error);
        put("errCode", String.valueOf(code));
        if (error instanceof ErrorCodeException) {
            ErrorCodeException netError = (ErrorCodeException) error;
            String msg = netError.getSimpleMessage();
            put("msg", msg);
        } else {
            put("msg", error == null ? null : error.getMessage());
        }
        // The stack trace goes under detail, the one entry that ReportData.build shortens to fit
        // its size limit.
        put("detail", Log.getStackTraceString(error));

        // ServerMsgException is tested before ServerException, so only one statusCode is put even
        // when both apply.
        if (error instanceof ServerMsgException) {
            ServerMsgException serverException = (ServerMsgException) error;
            put("statusCode",
                    String.valueOf(serverException.getStatusCode()));
        } else if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            put("statusCode",
                    String.valueOf(serverException.getStatusCode()));
        }
    }

}
