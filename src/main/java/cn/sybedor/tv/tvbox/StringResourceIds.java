/*
 * Groups integer identifiers as public static final int constants that have no behavior of their
 * own. The order is: KSCSDK_-prefixed names first, then lowercase names, then a long run of colour
 * words, then more lowercase names. All 421 values are distinct and together fill 2131034112
 * through 2131034532 with no gaps, so any value in that range maps back to exactly one name.
 * Declaration order follows name groups rather than value order, so the comments below give each
 * group's numeric range. Callers read the fields directly; nothing is computed or checked at
 * runtime.
 */
package cn.sybedor.tv.tvbox;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one. Every field is a compile-time constant, so the compiler copies
 * its value into each class that reads it. A changed number here therefore takes effect in such a
 * class only after that class is recompiled. Being constants, the fields can also serve as case
 * labels in a switch.
 */
public final class StringResourceIds {
    /**
     * The KSCSDK_ names, from here through KSCSDK_UNKNOW_ERR_SERV_MSG, are declared in
     * alphabetical order. Their values fill 2131034112 to 2131034214 in a different order; for
     * example, this entry is 2131034125 while the next is 2131034129. The whole
     * 2131034112–2131034532 range is taken, so a new value inside it would duplicate an existing
     * constant.
     */
    public static final int KSCSDK_BAD_DATA_PARSER = 2131034125;
    /**
     * This line, the line above and the next four lines are the six parser and data names. They
     * fill 2131034124–2131034129; by ascending value the order is DATA_MISS_PARSER,
     * BAD_DATA_PARSER, DATA_IS_NOT_JSON, DATA_UNSCHEDULE, DATA_TYPE_INVALID, DATA_IS_EMPTY.
     */
    public static final int KSCSDK_DATA_IS_EMPTY = 2131034129;
    public static final int KSCSDK_DATA_IS_NOT_JSON = 2131034126;
    public static final int KSCSDK_DATA_MISS_PARSER = 2131034124;
    public static final int KSCSDK_DATA_TYPE_INVALID = 2131034128;
    public static final int KSCSDK_DATA_UNSCHEDULE = 2131034127;
    /**
     * KSCSDK_FRAMEWORK_UNSUPPORT, at 2131034123, sits directly below the parser and data run.
     * Below it, MISS_USER_TOKEN, NULL_PARAM, INVALID_PARAM and LIMIT_NO_SPACE take 2131034119 to
     * 2131034122 in that value order, although NULL_PARAM is declared much further down.
     */
    public static final int KSCSDK_FRAMEWORK_UNSUPPORT = 2131034123;
    public static final int KSCSDK_INVALID_PARAM = 2131034121;
    /**
     * The three IOERR entries are the highest KSCSDK_ values, 2131034212–2131034214. By value they
     * run MISS_FILE, FILE_CHANGED, NO_PROMISSION, which is not their declaration order.
     */
    public static final int KSCSDK_IOERR_FILE_CHANGED = 2131034213;
    public static final int KSCSDK_IOERR_MISS_FILE = 2131034212;
    public static final int KSCSDK_IOERR_NO_PROMISSION = 2131034214;
    public static final int KSCSDK_LIMIT_NO_SPACE = 2131034122;
    public static final int KSCSDK_MISS_USER_TOKEN = 2131034119;
    /**
     * The eight MSG200 names take 2131034149–2131034156 in no numeric order. They begin an
     * unbroken run of MSG-prefixed and IOERR values that continues up to 2131034214.
     */
    public static final int KSCSDK_MSG200_BAD_PARAMS = 2131034150;
    public static final int KSCSDK_MSG200_COMMIT_FAIL = 2131034156;
    public static final int KSCSDK_MSG200_FILE_EXIST = 2131034149;
    public static final int KSCSDK_MSG200_INVALID_CUSTOMERID = 2131034152;
    public static final int KSCSDK_MSG200_INVALID_STOID = 2131034153;
    public static final int KSCSDK_MSG200_SERVER_EXCEPTION = 2131034151;
    public static final int KSCSDK_MSG200_STORAGE_REQUEST_ERROR = 2131034154;
    public static final int KSCSDK_MSG200_STORAGE_REQUEST_FAILED = 2131034155;
    /**
     * The eighteen MSG202 names take 2131034157–2131034174, continuing directly from the highest
     * MSG200 value. ACCOUNT_BINDED, declared first, holds the top value of the group.
     */
    public static final int KSCSDK_MSG202_ACCOUNT_BINDED = 2131034174;
    public static final int KSCSDK_MSG202_ACCOUNT_CONFLICT = 2131034158;
    public static final int KSCSDK_MSG202_BAD_ACCESS_CODE = 2131034171;
    public static final int KSCSDK_MSG202_BAD_ACCOUNT_FORMAT = 2131034157;
    public static final int KSCSDK_MSG202_BAD_OPENID = 2131034160;
    public static final int KSCSDK_MSG202_CANNOT_MKROOT = 2131034162;
    public static final int KSCSDK_MSG202_COMMIT_FAIL = 2131034168;
    public static final int KSCSDK_MSG202_CYCLE_SHARE = 2131034173;
    public static final int KSCSDK_MSG202_FILE_EXIST = 2131034163;
    public static final int KSCSDK_MSG202_FILE_NOT_EXIST = 2131034164;
    public static final int KSCSDK_MSG202_FILE_TOO_LARGE = 2131034166;
    public static final int KSCSDK_MSG202_FILE_TOO_MANY = 2131034165;
    public static final int KSCSDK_MSG202_FORBIDDEN = 2131034169;
    public static final int KSCSDK_MSG202_LOGIN_FAIL = 2131034159;
    public static final int KSCSDK_MSG202_LONG_ACCESS_CODE = 2131034172;
    public static final int KSCSDK_MSG202_OVER_SPACE = 2131034167;
    public static final int KSCSDK_MSG202_SERVER_DOWN = 2131034170;
    public static final int KSCSDK_MSG202_WRONG_CODE = 2131034161;
    /**
     * The nineteen MSG400 names take 2131034175–2131034193. BAD_PARAMS is the lowest value and
     * FILE_NOT_EXIST the highest.
     */
    public static final int KSCSDK_MSG400_ACCOUNT_SERVER_ERR = 2131034179;
    public static final int KSCSDK_MSG400_BAD_API = 2131034177;
    public static final int KSCSDK_MSG400_BAD_PARAMS = 2131034175;
    public static final int KSCSDK_MSG400_BAD_REQEST = 2131034176;
    public static final int KSCSDK_MSG400_CANNOT_SET_PWD = 2131034191;
    public static final int KSCSDK_MSG400_EMPTY_PASSWORD = 2131034188;
    public static final int KSCSDK_MSG400_FILE_NOT_EXIST = 2131034193;
    public static final int KSCSDK_MSG400_FREQ_REQUEST = 2131034185;
    public static final int KSCSDK_MSG400_INVALID_CODE = 2131034186;
    public static final int KSCSDK_MSG400_INVALID_MOBILE = 2131034187;
    public static final int KSCSDK_MSG400_LONG_PASSWORD = 2131034189;
    public static final int KSCSDK_MSG400_MANY_REQUEST = 2131034184;
    public static final int KSCSDK_MSG400_MOBILE_BINDED = 2131034182;
    public static final int KSCSDK_MSG400_NOT_FOUND_USER = 2131034190;
    public static final int KSCSDK_MSG400_NOT_REQUEST = 2131034192;
    public static final int KSCSDK_MSG400_REQUEST_FAIL = 2131034181;
    public static final int KSCSDK_MSG400_SEND_MSG_ERR = 2131034183;
    public static final int KSCSDK_MSG400_SERVER_ERR = 2131034178;
    public static final int KSCSDK_MSG400_UNKNOW_ERR = 2131034180;
    /**
     * The ten MSG401 names take 2131034194–2131034203. BAD_SIGN is the lowest value and
     * AUTH_FAILED the highest.
     */
    public static final int KSCSDK_MSG401_APICALL_LIMIT = 2131034200;
    public static final int KSCSDK_MSG401_AUTHMODE_UNSUPPORT = 2131034198;
    public static final int KSCSDK_MSG401_AUTH_EXPIRED = 2131034199;
    public static final int KSCSDK_MSG401_AUTH_FAILED = 2131034203;
    public static final int KSCSDK_MSG401_BAD_CONSUMER = 2131034196;
    public static final int KSCSDK_MSG401_BAD_SIGN = 2131034194;
    public static final int KSCSDK_MSG401_BAD_VERIFER = 2131034202;
    public static final int KSCSDK_MSG401_NOAPI_PERMISSION = 2131034201;
    public static final int KSCSDK_MSG401_REQUEST_EXPIRED = 2131034197;
    public static final int KSCSDK_MSG401_REUSED_NONCE = 2131034195;
    /**
     * The eight names from MSG403 through MSG507 take 2131034204–2131034211 in ascending order of
     * their three-digit prefix. The one exception is the MSG500 pair: alphabetical declaration
     * puts SERVER_API_ERR (2131034210) before SERVER_ERR (2131034209).
     */
    public static final int KSCSDK_MSG403_FILE_EXIST = 2131034204;
    public static final int KSCSDK_MSG403_FORBIDDEN = 2131034205;
    public static final int KSCSDK_MSG404_FILE_NOT_EXIST = 2131034206;
    public static final int KSCSDK_MSG406_FILE_TOO_MANY = 2131034207;
    public static final int KSCSDK_MSG413_FILE_TOO_LARGE = 2131034208;
    public static final int KSCSDK_MSG500_SERVER_API_ERR = 2131034210;
    public static final int KSCSDK_MSG500_SERVER_ERR = 2131034209;
    public static final int KSCSDK_MSG507_OVER_SPACE = 2131034211;
    /**
     * The eight NET names take 2131034141–2131034148, between the SERV_ERR run and MSG200. By
     * value they run SOCKET_EINVAL, SOCKET_ENETUNREACH, SOCKET_ETIMEDOUT, ECONNREFUSED,
     * SOCKET_EHOSTUNREACH, SOCKET_TIMEOUT, ERROR_HTTP_PROTOCOL, ERROR_UNKNOW_HOST.
     */
    public static final int KSCSDK_NET_ECONNREFUSED = 2131034144;
    public static final int KSCSDK_NET_ERROR_HTTP_PROTOCOL = 2131034147;
    public static final int KSCSDK_NET_ERROR_UNKNOW_HOST = 2131034148;
    public static final int KSCSDK_NET_SOCKET_EHOSTUNREACH = 2131034145;
    public static final int KSCSDK_NET_SOCKET_EINVAL = 2131034141;
    public static final int KSCSDK_NET_SOCKET_ENETUNREACH = 2131034142;
    public static final int KSCSDK_NET_SOCKET_ETIMEDOUT = 2131034143;
    public static final int KSCSDK_NET_SOCKET_TIMEOUT = 2131034146;
    public static final int KSCSDK_NULL_PARAM = 2131034120;
    /**
     * The eleven SERV_ERR names take 2131034130–2131034140 and are declared in ascending value
     * order. Every suffix except 504 and 5xx reappears as an MSG prefix above. MSG200 has no
     * SERV_ERR_200 partner.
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
     * The seven UNKNOW_ERR names take 2131034112–2131034118, the bottom of the file. By value the
     * order is RUNTIME, DATA, NETWORK, SERVER, SERV_MSG, LOCAL_IO, then the plain UNKNOW_ERR. As a
     * worked number, 2131034112 is 0x7F050000 and the file's top value 2131034532 is 0x7F0501A4,
     * so every value here shares the upper 16 bits 0x7F05.
     */
    public static final int KSCSDK_UNKNOW_ERR = 2131034118;
    public static final int KSCSDK_UNKNOW_ERR_DATA = 2131034113;
    public static final int KSCSDK_UNKNOW_ERR_LOCAL_IO = 2131034117;
    public static final int KSCSDK_UNKNOW_ERR_NETWORK = 2131034114;
    public static final int KSCSDK_UNKNOW_ERR_RUNTIME = 2131034112;
    public static final int KSCSDK_UNKNOW_ERR_SERVER = 2131034115;
    public static final int KSCSDK_UNKNOW_ERR_SERV_MSG = 2131034116;
    /**
     * The lowercase names from here through view fill 2131034358–2131034462, which is 105 values.
     * The about_ entries take 2131034359–2131034364 in the order description, version, enterprise,
     * business_cooperation, customer_service, bbs, so about_bbs is declared first but holds the
     * highest value.
     */
    public static final int about_bbs = 2131034364;
    public static final int about_business_cooperation = 2131034362;
    public static final int about_customer_service = 2131034363;
    public static final int about_description = 2131034359;
    public static final int about_enterprise = 2131034361;
    public static final int about_version = 2131034360;
    /**
     * app_setting, at 2131034358, is the lowest value of the block that ends at view. It sits one
     * above black (2131034357), the last colour entry.
     */
    public static final int app_setting = 2131034358;
    public static final int auth_expired = 2131034365;
    public static final int des_photo_update = 2131034366;
    /**
     * exit (2131034368) is declared before exit_cloud_photo (2131034367) but holds the higher
     * value. auth_expired and des_photo_update fill 2131034365–2131034366 just below both.
     */
    public static final int exit = 2131034368;
    public static final int exit_cloud_photo = 2131034367;
    public static final int exit_cloud_photo_des = 2131034369;
    public static final int external_storage_add = 2131034370;
    public static final int external_storage_remove = 2131034371;
    public static final int folder_update = 2131034372;
    public static final int loading = 2131034373;
    public static final int login_cloud_album = 2131034374;
    /**
     * The login_ names span 2131034374–2131034387, but they are not contiguous. The three
     * qrcode_login_ failure and timeout names take 2131034378–2131034380, between
     * login_failed_invalide_input (2131034377) and login_description (2131034381).
     */
    public static final int login_description = 2131034381;
    public static final int login_failed = 2131034375;
    public static final int login_failed_description = 2131034376;
    public static final int login_failed_invalide_input = 2131034377;
    public static final int login_password_empty = 2131034382;
    public static final int login_sample_account = 2131034387;
    public static final int login_success = 2131034383;
    public static final int login_username_empty = 2131034384;
    public static final int login_wait = 2131034385;
    /**
     * logout_success (2131034392) is well above logout_wait (2131034386). Between them, by value,
     * come login_sample_account, version_checking (declared near the end of this block),
     * no_upgrade, network_error and network_check.
     */
    public static final int logout_success = 2131034392;
    public static final int logout_wait = 2131034386;
    public static final int network_check = 2131034391;
    public static final int network_error = 2131034390;
    public static final int no_upgrade = 2131034389;
    /**
     * page_count (2131034393), slide_count (2131034394) and photo_count (2131034395) are
     * consecutive values, even though slide_count is declared much further down.
     */
    public static final int page_count = 2131034393;
    public static final int photo_count = 2131034395;
    public static final int photo_text_space = 2131034396;
    public static final int photo_update = 2131034397;
    /**
     * The seven please_input_ names take 2131034398–2131034404 in declaration order. They sit
     * between photo_update (2131034397) and qrcode_login_description (2131034405).
     */
    public static final int please_input_check_code = 2131034398;
    public static final int please_input_email = 2131034399;
    public static final int please_input_sybedor_account = 2131034400;
    public static final int please_input_sybedor_password = 2131034401;
    public static final int please_input_mobile = 2131034402;
    public static final int please_input_password = 2131034403;
    public static final int please_input_right_num = 2131034404;
    /**
     * The qrcode_ names are split into two value ranges. The login failure and timeout names take
     * 2131034378–2131034380, while the login and register descriptions take 2131034405–2131034406.
     */
    public static final int qrcode_login_authorize_failed = 2131034379;
    public static final int qrcode_login_description = 2131034405;
    public static final int qrcode_login_request_failed = 2131034380;
    public static final int qrcode_login_timeout = 2131034378;
    public static final int qrcode_register_description = 2131034406;
    /**
     * The three sd_card_ names take 2131034407–2131034409 in reverse of their declaration:
     * not_exist, is_full, can_not_open.
     */
    public static final int sd_card_can_not_open = 2131034409;
    public static final int sd_card_is_full = 2131034408;
    public static final int sd_card_not_exist = 2131034407;
    /**
     * searching_ (2131034410–2131034412), setting_ (2131034413–2131034414) and space_info_
     * (2131034415–2131034416) follow on in ascending declaration order.
     */
    public static final int searching_LAN_device = 2131034410;
    public static final int searching_LAN_device_result = 2131034411;
    public static final int searching_no_LAN_device = 2131034412;
    public static final int setting_HD = 2131034413;
    public static final int setting_new_photot_prompt = 2131034414;
    public static final int slide_count = 2131034394;
    public static final int space_info_total = 2131034415;
    public static final int space_info_used = 2131034416;
    /**
     * The twenty-three subtitle_ names take 2131034417–2131034439. The two LAN names are declared
     * first but take 2131034428–2131034429, in the middle of the run.
     */
    public static final int subtitle_LAN_device_bind = 2131034428;
    public static final int subtitle_LAN_device_login = 2131034429;
    public static final int subtitle_about = 2131034417;
    public static final int subtitle_account_current = 2131034418;
    public static final int subtitle_account_enter = 2131034419;
    public static final int subtitle_account_login = 2131034420;
    public static final int subtitle_account_logout = 2131034421;
    public static final int subtitle_account_manage = 2131034422;
    public static final int subtitle_account_switch = 2131034423;
    public static final int subtitle_browse_album = 2131034424;
    public static final int subtitle_cancel_all_bind = 2131034425;
    public static final int subtitle_cloud_album = 2131034426;
    public static final int subtitle_device_bind = 2131034427;
    public static final int subtitle_local_album = 2131034430;
    public static final int subtitle_message_bind = 2131034431;
    public static final int subtitle_qrcode_bind = 2131034432;
    public static final int subtitle_qrcode_login = 2131034433;
    public static final int subtitle_register = 2131034434;
    public static final int subtitle_sample_album = 2131034435;
    public static final int subtitle_setting = 2131034436;
    public static final int subtitle_setting_HD = 2131034437;
    public static final int subtitle_setting_new_photo_prompt = 2131034438;
    public static final int subtitle_upgrade = 2131034439;
    /**
     * The twenty-two title_ names take 2131034440–2131034461, with the LAN pair again in the
     * middle at 2131034452–2131034453. The title_ and subtitle_ names do not pair one for one; for
     * example, title_home has no subtitle_ counterpart.
     */
    public static final int title_LAN_device_bind = 2131034452;
    public static final int title_LAN_device_login = 2131034453;
    public static final int title_about = 2131034440;
    public static final int title_account_current = 2131034441;
    public static final int title_account_login = 2131034442;
    public static final int title_account_logout = 2131034443;
    public static final int title_account_manage = 2131034444;
    public static final int title_account_password_login = 2131034445;
    public static final int title_account_switch = 2131034446;
    public static final int title_browse_album = 2131034447;
    public static final int title_cancel_all_bind = 2131034448;
    public static final int title_cloud_album = 2131034449;
    public static final int title_device_bind = 2131034450;
    public static final int title_home = 2131034451;
    public static final int title_local_album = 2131034454;
    public static final int title_message_bing = 2131034455;
    public static final int title_new_account_login = 2131034456;
    public static final int title_qrcode_bind = 2131034457;
    public static final int title_qrcode_login = 2131034458;
    public static final int title_sample_album = 2131034459;
    public static final int title_setting = 2131034460;
    public static final int title_upgrade = 2131034461;
    /**
     * version_checking is declared here, after the titles, but its value 2131034388 places it
     * among the login and logout names.
     */
    public static final int version_checking = 2131034388;
    /**
     * view, at 2131034462, is the highest value of the block that began with app_setting.
     */
    public static final int view = 2131034462;
    /**
     * The three folder_ names and app_name take 2131034215–2131034218, continuing directly from
     * the top KSCSDK_ value 2131034214. folder_update is not part of this run; it is 2131034372.
     */
    public static final int folder_camera = 2131034215;
    public static final int folder_screenshots = 2131034216;
    public static final int folder_sound = 2131034217;
    public static final int app_name = 2131034218;
    /**
     * The colour-word names take 2131034219 through 2131034357, one value per line in ascending
     * declaration order. That is 139 constants; for example, white is 2131034219, red 2131034249
     * and black 2131034357.
     */
    public static final int white = 2131034219;
    public static final int ivory = 2131034220;
    public static final int lightyellow = 2131034221;
    public static final int yellow = 2131034222;
    public static final int snow = 2131034223;
    public static final int floralwhite = 2131034224;
    public static final int lemonchiffon = 2131034225;
    public static final int cornsilk = 2131034226;
    public static final int seaShell = 2131034227;
    public static final int lavenderblush = 2131034228;
    public static final int papayawhip = 2131034229;
    public static final int blanchedalmond = 2131034230;
    public static final int mistyrose = 2131034231;
    public static final int bisque = 2131034232;
    public static final int moccasin = 2131034233;
    public static final int navajowhite = 2131034234;
    public static final int peachpuff = 2131034235;
    public static final int gold = 2131034236;
    public static final int pink = 2131034237;
    public static final int lightpink = 2131034238;
    public static final int orange = 2131034239;
    public static final int lightsalmon = 2131034240;
    public static final int darkorange = 2131034241;
    public static final int coral = 2131034242;
    public static final int hotpink = 2131034243;
    public static final int tomato = 2131034244;
    public static final int orangered = 2131034245;
    public static final int deeppink = 2131034246;
    public static final int fuchsia = 2131034247;
    public static final int magenta = 2131034248;
    public static final int red = 2131034249;
    public static final int oldlace = 2131034250;
    public static final int lightgoldenrodyellow = 2131034251;
    public static final int linen = 2131034252;
    public static final int antiquewhite = 2131034253;
    public static final int salmon = 2131034254;
    public static final int ghostwhite = 2131034255;
    public static final int mintcream = 2131034256;
    public static final int whitesmoke = 2131034257;
    public static final int beige = 2131034258;
    public static final int wheat = 2131034259;
    public static final int sandybrown = 2131034260;
    public static final int azure = 2131034261;
    public static final int honeydew = 2131034262;
    public static final int aliceblue = 2131034263;
    public static final int khaki = 2131034264;
    public static final int lightcoral = 2131034265;
    public static final int palegoldenrod = 2131034266;
    public static final int violet = 2131034267;
    public static final int darksalmon = 2131034268;
    public static final int lavender = 2131034269;
    public static final int lightcyan = 2131034270;
    public static final int burlywood = 2131034271;
    public static final int plum = 2131034272;
    public static final int gainsboro = 2131034273;
    public static final int crimson = 2131034274;
    public static final int palevioletred = 2131034275;
    public static final int goldenrod = 2131034276;
    public static final int orchid = 2131034277;
    public static final int thistle = 2131034278;
    public static final int lightgray = 2131034279;
    public static final int tan = 2131034280;
    public static final int chocolate = 2131034281;
    public static final int peru = 2131034282;
    public static final int indianred = 2131034283;
    public static final int mediumvioletred = 2131034284;
    public static final int silver = 2131034285;
    public static final int darkkhaki = 2131034286;
    public static final int rosybrown = 2131034287;
    public static final int mediumorchid = 2131034288;
    public static final int darkgoldenrod = 2131034289;
    public static final int firebrick = 2131034290;
    public static final int powderblue = 2131034291;
    public static final int lightsteelblue = 2131034292;
    public static final int paleturquoise = 2131034293;
    public static final int greenyellow = 2131034294;
    public static final int lightblue = 2131034295;
    public static final int darkgray = 2131034296;
    public static final int brown = 2131034297;
    public static final int sienna = 2131034298;
    public static final int darkorchid = 2131034299;
    public static final int palegreen = 2131034300;
    public static final int darkviolet = 2131034301;
    public static final int mediumpurple = 2131034302;
    public static final int lightgreen = 2131034303;
    public static final int darkseagreen = 2131034304;
    public static final int saddlebrown = 2131034305;
    public static final int darkmagenta = 2131034306;
    public static final int darkred = 2131034307;
    public static final int blueviolet = 2131034308;
    public static final int lightskyblue = 2131034309;
    public static final int skyblue = 2131034310;
    public static final int gray = 2131034311;
    public static final int olive = 2131034312;
    public static final int purple = 2131034313;
    public static final int maroon = 2131034314;
    public static final int aquamarine = 2131034315;
    public static final int chartreuse = 2131034316;
    public static final int lawngreen = 2131034317;
    public static final int mediumslateblue = 2131034318;
    public static final int lightslategrey = 2131034319;
    public static final int slategray = 2131034320;
    public static final int olivedrab = 2131034321;
    public static final int slateblue = 2131034322;
    public static final int dimgray = 2131034323;
    public static final int mediumaquamarine = 2131034324;
    public static final int cornflowerblue = 2131034325;
    public static final int cadetblue = 2131034326;
    public static final int darkolivegreen = 2131034327;
    public static final int indigo = 2131034328;
    public static final int mediumturquoise = 2131034329;
    public static final int darkslateblue = 2131034330;
    public static final int steelblue = 2131034331;
    public static final int royalblue = 2131034332;
    public static final int turquoise = 2131034333;
    public static final int mediumseagreen = 2131034334;
    public static final int limegreen = 2131034335;
    public static final int darkslategray = 2131034336;
    public static final int seagreen = 2131034337;
    public static final int forestgreen = 2131034338;
    public static final int lightseagreen = 2131034339;
    public static final int dodgerblue = 2131034340;
    public static final int midnightblue = 2131034341;
    public static final int aqua = 2131034342;
    public static final int cyan = 2131034343;
    public static final int springgreen = 2131034344;
    public static final int lime = 2131034345;
    public static final int mediumspringgreen = 2131034346;
    public static final int darkturquoise = 2131034347;
    public static final int deepskyblue = 2131034348;
    public static final int darkcyan = 2131034349;
    public static final int teal = 2131034350;
    public static final int green = 2131034351;
    public static final int darkgreen = 2131034352;
    public static final int blue = 2131034353;
    public static final int mediumblue = 2131034354;
    public static final int darkblue = 2131034355;
    public static final int navy = 2131034356;
    public static final int black = 2131034357;
    /**
     * The my_music, my_photo and my_video names with their _desc companions, plus my_share, take
     * 2131034470–2131034476. mobile_photo follows at 2131034477.
     */
    public static final int my_music = 2131034470;
    public static final int my_music_desc = 2131034471;
    public static final int my_photo = 2131034472;
    public static final int my_photo_desc = 2131034473;
    public static final int my_share = 2131034474;
    public static final int my_video = 2131034475;
    public static final int my_video_desc = 2131034476;
    public static final int mobile_photo = 2131034477;
    /**
     * account through upload take 2131034478–2131034502 in declaration order. The eight category_
     * names within this run take 2131034481–2131034488.
     */
    public static final int account = 2131034478;
    public static final int back = 2131034479;
    public static final int cancel = 2131034480;
    public static final int category_all = 2131034481;
    public static final int category_apk = 2131034482;
    public static final int category_camera = 2131034483;
    public static final int category_create_folder = 2131034484;
    public static final int category_document = 2131034485;
    public static final int category_music = 2131034486;
    public static final int category_picture = 2131034487;
    public static final int category_video = 2131034488;
    public static final int do_not_warn_a_week = 2131034489;
    public static final int enter = 2131034490;
    public static final int login = 2131034491;
    public static final int logout = 2131034492;
    public static final int regist = 2131034493;
    public static final int new_version_downloading = 2131034494;
    public static final int network_unavailable = 2131034495;
    public static final int notify_next = 2131034496;
    public static final int ok = 2131034497;
    public static final int password = 2131034498;
    public static final int upgrade = 2131034499;
    public static final int upgrade_right_now = 2131034500;
    public static final int system = 2131034501;
    public static final int upload = 2131034502;
    /**
     * file is 2131034504, so the value sequence skips 2131034503. That value belongs to
     * trans_manager, which is declared further down.
     */
    public static final int file = 2131034504;
    public static final int download = 2131034505;
    public static final int open = 2131034506;
    public static final int share = 2131034507;
    public static final int delete = 2131034508;
    public static final int pause = 2131034509;
    public static final int remove = 2131034510;
    public static final int send_to = 2131034511;
    public static final int move_to = 2131034512;
    public static final int start = 2131034513;
    public static final int stop = 2131034514;
    public static final int refresh = 2131034515;
    public static final int close = 2131034516;
    public static final int remove_all_task = 2131034517;
    public static final int slide_show = 2131034518;
    public static final int slide_show_stoped = 2131034519;
    public static final int max_mode = 2131034520;
    public static final int min_mode = 2131034521;
    public static final int rotate_left = 2131034522;
    public static final int rotate_right = 2131034523;
    public static final int signin = 2131034524;
    public static final int view_4k = 2131034525;
    public static final int generate_secret = 2131034526;
    /**
     * trans_manager holds 2131034503, filling the gap below file. Its neighbours generate_secret
     * (2131034526) and cancel_secret (2131034527) are far higher.
     */
    public static final int trans_manager = 2131034503;
    public static final int cancel_secret = 2131034527;
    public static final int is_logout = 2131034528;
    /**
     * xml_name_space and package_name are 2131034529 and 2131034530. on and off follow at
     * 2131034531 and 2131034532; off is the highest value in the file.
     */
    public static final int xml_name_space = 2131034529;
    public static final int package_name = 2131034530;
    public static final int on = 2131034531;
    public static final int off = 2131034532;
    /**
     * my_cloud through my_doc_desc are declared last, yet their values 2131034463–2131034469 lie
     * between view (2131034462) and my_music (2131034470).
     */
    public static final int my_cloud = 2131034463;
    public static final int my_app = 2131034464;
    public static final int my_app_desc = 2131034465;
    public static final int my_bak = 2131034466;
    public static final int my_bak_desc = 2131034467;
    public static final int my_doc = 2131034468;
    public static final int my_doc_desc = 2131034469;
}
