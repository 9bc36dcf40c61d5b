/*
 * Maps each SDK error condition, and three default folder names, to the int id of its string
 * resource. The constants are grouped by where a failure arises: local data handling, call
 * parameters, bare HTTP status, socket and network failures, and server messages keyed by the HTTP
 * status they come with. After those come generic fallbacks and local file I/O. All 106 values are
 * distinct and fill one unbroken run, so no two conditions share a message. Each is a compile-time
 * constant, which Java copies into every class that reads it, so an edited value reaches a caller
 * only once that caller is recompiled.
 */
package cn.sybedor.android;

/**
 * String resource ids for SDK error messages and default folder names.
 */
public final class KscsdkErrorCodes {

    /**
     * Failures in handling data locally; declaration order differs from value order, since
     * UNSCHEDULE is listed second yet holds 2131034127, above BAD_DATA_PARSER at 2131034125, so
     * nothing should assume the two orders agree.
     */
    public static final int KSCSDK_DATA_MISS_PARSER = 2131034124;
    public static final int KSCSDK_DATA_UNSCHEDULE = 2131034127;
    public static final int KSCSDK_BAD_DATA_PARSER = 2131034125;
    public static final int KSCSDK_DATA_IS_NOT_JSON = 2131034126;
    public static final int KSCSDK_DATA_IS_EMPTY = 2131034129;
    public static final int KSCSDK_DATA_TYPE_INVALID = 2131034128;

    /**
     * Problems with arguments or local limits; NULL_PARAM holds the smallest value of these four
     * though it is listed second.
     */
    public static final int KSCSDK_INVALID_PARAM = 2131034121;
    public static final int KSCSDK_NULL_PARAM = 2131034120;
    public static final int KSCSDK_LIMIT_NO_SPACE = 2131034122;
    public static final int KSCSDK_FRAMEWORK_UNSUPPORT = 2131034123;

    /**
     * One id per bare HTTP status, running consecutively in listed order; 5xx is its own id beside
     * the specific 500, 504 and 507 entries.
     */
    public static final int KSCSDK_SERV_ERR_202 = 2131034130;
    public static final int KSCSDK_SERV_ERR_400 = 2131034131;
    public static final int KSCSDK_SERV_ERR_401 = 2131034132;
    public static final int KSCSDK_SERV_ERR_403 = 2131034133;
    public static final int KSCSDK_SERV_ERR_404 = 2131034134;
    public static final int KSCSDK_SERV_ERR_406 = 2131034135;
    public static final int KSCSDK_SERV_ERR_413 = 2131034136;
    public static final int KSCSDK_SERV_ERR_500 = 2131034137;
    public static final int KSCSDK_SERV_ERR_504 = 2131034138;
    public static final int KSCSDK_SERV_ERR_507 = 2131034139;
    public static final int KSCSDK_SERV_ERR_5xx = 2131034140;

    /**
     * Socket and network failures named after their system error conditions; SOCKET_TIMEOUT and
     * SOCKET_ETIMEDOUT are separate ids.
     */
    public static final int KSCSDK_NET_SOCKET_EINVAL = 2131034141;
    public static final int KSCSDK_NET_SOCKET_ENETUNREACH = 2131034142;
    public static final int KSCSDK_NET_SOCKET_ETIMEDOUT = 2131034143;
    public static final int KSCSDK_NET_ECONNREFUSED = 2131034144;
    public static final int KSCSDK_NET_SOCKET_EHOSTUNREACH = 2131034145;
    public static final int KSCSDK_NET_SOCKET_TIMEOUT = 2131034146;
    public static final int KSCSDK_NET_ERROR_HTTP_PROTOCOL = 2131034147;
    public static final int KSCSDK_NET_ERROR_UNKNOW_HOST = 2131034148;

    /**
     * Messages that arrive with status 200; FILE_EXIST and COMMIT_FAIL here have ids different
     * from the same-named entries under 202 and 403.
     */
    public static final int KSCSDK_MSG200_FILE_EXIST = 2131034149;
    public static final int KSCSDK_MSG200_BAD_PARAMS = 2131034150;
    public static final int KSCSDK_MSG200_SERVER_EXCEPTION = 2131034151;
    public static final int KSCSDK_MSG200_INVALID_CUSTOMERID = 2131034152;
    public static final int KSCSDK_MSG200_INVALID_STOID = 2131034153;
    public static final int KSCSDK_MSG200_STORAGE_REQUEST_ERROR = 2131034154;
    public static final int KSCSDK_MSG200_STORAGE_REQUEST_FAILED = 2131034155;
    public static final int KSCSDK_MSG200_COMMIT_FAIL = 2131034156;

    /**
     * Messages under status 202, covering account, file and sharing outcomes; the first two are
     * listed against value order, with ACCOUNT_CONFLICT at 2131034158 above BAD_ACCOUNT_FORMAT at
     * 2131034157.
     */
    public static final int KSCSDK_MSG202_ACCOUNT_CONFLICT = 2131034158;
    public static final int KSCSDK_MSG202_BAD_ACCOUNT_FORMAT = 2131034157;
    public static final int KSCSDK_MSG202_LOGIN_FAIL = 2131034159;
    public static final int KSCSDK_MSG202_BAD_OPENID = 2131034160;
    public static final int KSCSDK_MSG202_WRONG_CODE = 2131034161;
    public static final int KSCSDK_MSG202_CANNOT_MKROOT = 2131034162;
    public static final int KSCSDK_MSG202_FILE_EXIST = 2131034163;
    public static final int KSCSDK_MSG202_FILE_NOT_EXIST = 2131034164;
    public static final int KSCSDK_MSG202_FILE_TOO_MANY = 2131034165;
    public static final int KSCSDK_MSG202_FILE_TOO_LARGE = 2131034166;
    public static final int KSCSDK_MSG202_OVER_SPACE = 2131034167;
    public static final int KSCSDK_MSG202_COMMIT_FAIL = 2131034168;
    public static final int KSCSDK_MSG202_FORBIDDEN = 2131034169;
    public static final int KSCSDK_MSG202_SERVER_DOWN = 2131034170;
    public static final int KSCSDK_MSG202_BAD_ACCESS_CODE = 2131034171;
    public static final int KSCSDK_MSG202_LONG_ACCESS_CODE = 2131034172;
    public static final int KSCSDK_MSG202_CYCLE_SHARE = 2131034173;
    public static final int KSCSDK_MSG202_ACCOUNT_BINDED = 2131034174;

    /**
     * Messages under status 400; SERVER_ERR is listed first but holds 2131034178, after
     * BAD_PARAMS, BAD_REQEST and BAD_API at 2131034175 to 2131034177.
     */
    public static final int KSCSDK_MSG400_SERVER_ERR = 2131034178;
    public static final int KSCSDK_MSG400_BAD_PARAMS = 2131034175;
    public static final int KSCSDK_MSG400_BAD_REQEST = 2131034176;
    public static final int KSCSDK_MSG400_BAD_API = 2131034177;
    public static final int KSCSDK_MSG400_ACCOUNT_SERVER_ERR = 2131034179;
    public static final int KSCSDK_MSG400_REQUEST_FAIL = 2131034181;
    public static final int KSCSDK_MSG400_UNKNOW_ERR = 2131034180;
    public static final int KSCSDK_MSG400_MOBILE_BINDED = 2131034182;
    public static final int KSCSDK_MSG400_SEND_MSG_ERR = 2131034183;
    /**
     * FREQ_REQUEST and MANY_REQUEST are likewise listed against value order, 2131034185 before
     * 2131034184.
     */
    public static final int KSCSDK_MSG400_FREQ_REQUEST = 2131034185;
    public static final int KSCSDK_MSG400_MANY_REQUEST = 2131034184;
    public static final int KSCSDK_MSG400_INVALID_CODE = 2131034186;
    public static final int KSCSDK_MSG400_INVALID_MOBILE = 2131034187;
    public static final int KSCSDK_MSG400_EMPTY_PASSWORD = 2131034188;
    public static final int KSCSDK_MSG400_LONG_PASSWORD = 2131034189;
    public static final int KSCSDK_MSG400_NOT_FOUND_USER = 2131034190;
    public static final int KSCSDK_MSG400_CANNOT_SET_PWD = 2131034191;
    public static final int KSCSDK_MSG400_NOT_REQUEST = 2131034192;
    public static final int KSCSDK_MSG400_FILE_NOT_EXIST = 2131034193;

    /**
     * Authentication and request-signing messages under status 401, consecutive in listed order.
     */
    public static final int KSCSDK_MSG401_BAD_SIGN = 2131034194;
    public static final int KSCSDK_MSG401_REUSED_NONCE = 2131034195;
    public static final int KSCSDK_MSG401_BAD_CONSUMER = 2131034196;
    public static final int KSCSDK_MSG401_REQUEST_EXPIRED = 2131034197;
    public static final int KSCSDK_MSG401_AUTHMODE_UNSUPPORT = 2131034198;
    public static final int KSCSDK_MSG401_AUTH_EXPIRED = 2131034199;
    public static final int KSCSDK_MSG401_APICALL_LIMIT = 2131034200;
    public static final int KSCSDK_MSG401_NOAPI_PERMISSION = 2131034201;
    public static final int KSCSDK_MSG401_BAD_VERIFER = 2131034202;
    public static final int KSCSDK_MSG401_AUTH_FAILED = 2131034203;

    /**
     * The 403, 404, 406, 413, 500 and 507 groups hold one or two messages each, whose names repeat
     * conditions found under 202, such as FILE_TOO_LARGE, but with their own ids.
     */
    public static final int KSCSDK_MSG403_FILE_EXIST = 2131034204;
    public static final int KSCSDK_MSG403_FORBIDDEN = 2131034205;

    public static final int KSCSDK_MSG404_FILE_NOT_EXIST = 2131034206;

    public static final int KSCSDK_MSG406_FILE_TOO_MANY = 2131034207;

    public static final int KSCSDK_MSG413_FILE_TOO_LARGE = 2131034208;

    public static final int KSCSDK_MSG500_SERVER_ERR = 2131034209;
    public static final int KSCSDK_MSG500_SERVER_API_ERR = 2131034210;
    public static final int KSCSDK_MSG507_OVER_SPACE = 2131034211;

    /**
     * Generic fallbacks by failure source, holding the eight lowest values of the class,
     * 2131034112 to 2131034119, in an order unlike their listing; MISS_USER_TOKEN sits among them
     * though it names a specific cause.
     */
    public static final int KSCSDK_UNKNOW_ERR = 2131034118;
    public static final int KSCSDK_MISS_USER_TOKEN = 2131034119;
    public static final int KSCSDK_UNKNOW_ERR_SERVER = 2131034115;
    public static final int KSCSDK_UNKNOW_ERR_NETWORK = 2131034114;
    public static final int KSCSDK_UNKNOW_ERR_SERV_MSG = 2131034116;
    public static final int KSCSDK_UNKNOW_ERR_LOCAL_IO = 2131034117;
    public static final int KSCSDK_UNKNOW_ERR_RUNTIME = 2131034112;
    public static final int KSCSDK_UNKNOW_ERR_DATA = 2131034113;
    /**
     * Local file I/O failures, whose ids continue straight after the 507 message.
     */
    public static final int KSCSDK_IOERR_MISS_FILE = 2131034212;
    public static final int KSCSDK_IOERR_FILE_CHANGED = 2131034213;
    public static final int KSCSDK_IOERR_NO_PROMISSION = 2131034214;

    /**
     * Default folder names rather than errors, taking the three highest values of the class under
     * lowercase names.
     */
    public static final int folder_camera = 2131034215;
    public static final int folder_screenshots = 2131034216;
    public static final int folder_sound = 2131034217;
}
