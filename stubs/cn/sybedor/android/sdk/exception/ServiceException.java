/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.exception;

import android.content.res.Resources;

import cn.sybedor.android.KscsdkErrorCodes;

/**
 * The cloud refused a request of the account service: a wrong account or password, or an
 * expired session.
 */
public class ServiceException extends ServerException {
    public static final int LOGIN_FAILED = 240102;
    public static final int AUTH_EXPIRED = 240106;

    public ServiceException(int statusCode, int errorCode, String message) {
        super(statusCode, errorCode, message);
    }

    /**
     * The text that tells the user why.
     */
    public String getReason(Resources resources) {
        switch (getErrorCode()) {
            case LOGIN_FAILED:
                return resources.getString(KscsdkErrorCodes.KSCSDK_MSG202_LOGIN_FAIL);
            case AUTH_EXPIRED:
                return resources.getString(KscsdkErrorCodes.KSCSDK_MSG401_AUTH_EXPIRED);
            default:
                return resources.getString(KscsdkErrorCodes.KSCSDK_UNKNOW_ERR_SERVER);
        }
    }
}
