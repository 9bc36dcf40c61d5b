/*
 * Maps each name to a fixed int constant; the file has no methods and no state, and callers read
 * the fields directly. All 125 values share the upper half 0x7f02, and their low halves run from
 * 0x0000 to 0x007c, rising by exactly one per line, so the listing order and the value order are
 * the same. The names are listed in plain character-code order, which is why every ic_ name comes
 * before every icon_ name: the underscore (0x5f) sorts before the letter o (0x6f).
 */
package cn.sybedor.tv.tvbox;

/**
 * Every field is a static final int set from a literal, so Java treats it as a compile-time
 * constant. Its number is copied into each class that reads it and can serve as a switch case
 * label, so a changed value reaches other classes only after they are recompiled too.
 */
public final class DrawableRes {

    /**
     * The bg_ names take the first 26 slots, 0x7f020000 to 0x7f020019. Inserting a new name among
     * them while keeping the run consecutive would push every later value in the file up by one.
     */
    public static final int bg_album_folder = 0x7f020000;
    public static final int bg_album_icon = 0x7f020001;
    public static final int bg_album_shadow = 0x7f020002;
    public static final int bg_btn_focused = 0x7f020003;
    public static final int bg_btn_normal = 0x7f020004;
    public static final int bg_btn_pressed = 0x7f020005;
    public static final int bg_btn_text = 0x7f020006;
    public static final int bg_dialog = 0x7f020007;
    public static final int bg_editor = 0x7f020008;
    /**
     * Sorted by spelling, focused comes before normal, so this pair lands exactly one apart:
     * 0x7f020009, then 0x7f02000a.
     */
    public static final int bg_editor_focused = 0x7f020009;
    public static final int bg_editor_normal = 0x7f02000a;
    public static final int bg_ic_left = 0x7f02000b;
    public static final int bg_ic_right = 0x7f02000c;
    public static final int bg_icon = 0x7f02000d;
    public static final int bg_login = 0x7f02000e;
    public static final int bg_main = 0x7f02000f;
    public static final int bg_qrcode_shadow = 0x7f020010;
    public static final int bg_setting_item = 0x7f020011;
    public static final int bg_setting_item_focused = 0x7f020012;
    public static final int bg_setting_item_normal = 0x7f020013;
    public static final int bg_setting_item_selector = 0x7f020014;
    public static final int bg_setting_left_selector = 0x7f020015;
    public static final int bg_setting_right_selector = 0x7f020016;
    public static final int bg_slid_item = 0x7f020017;
    public static final int bg_title_item = 0x7f020018;
    public static final int bg_toast_content_view = 0x7f020019;
    /**
     * btn_bottom sorts ahead of its longer btn_bottom_last_ variants because a shorter prefix
     * comes first, and the four of them take 0x7f02001a through 0x7f02001d.
     */
    public static final int btn_bottom = 0x7f02001a;
    public static final int btn_bottom_last_enabled = 0x7f02001b;
    public static final int btn_bottom_last_normal = 0x7f02001c;
    public static final int btn_bottom_last_pressed = 0x7f02001d;
    public static final int btn_login = 0x7f02001e;
    public static final int custom_progress_bar = 0x7f02001f;
    public static final int dialog_body = 0x7f020020;
    public static final int dialog_bottom = 0x7f020021;
    public static final int dialog_line = 0x7f020022;
    public static final int dialog_title = 0x7f020023;
    /**
     * The 26 ic_act_ names fill 0x7f020024 to 0x7f02003d, the same width as the bg_ block above.
     */
    public static final int ic_act_back = 0x7f020024;
    public static final int ic_act_cancel = 0x7f020025;
    public static final int ic_act_cancel_secret = 0x7f020026;
    public static final int ic_act_delete = 0x7f020027;
    public static final int ic_act_download = 0x7f020028;
    public static final int ic_act_exit = 0x7f020029;
    public static final int ic_act_file = 0x7f02002a;
    public static final int ic_act_generate_secret = 0x7f02002b;
    public static final int ic_act_login = 0x7f02002c;
    public static final int ic_act_logout = 0x7f02002d;
    public static final int ic_act_max = 0x7f02002e;
    public static final int ic_act_min = 0x7f02002f;
    public static final int ic_act_move = 0x7f020030;
    public static final int ic_act_open = 0x7f020031;
    public static final int ic_act_pause = 0x7f020032;
    public static final int ic_act_refresh = 0x7f020033;
    public static final int ic_act_rotate_left = 0x7f020034;
    public static final int ic_act_rotate_right = 0x7f020035;
    public static final int ic_act_send = 0x7f020036;
    public static final int ic_act_settings = 0x7f020037;
    public static final int ic_act_share = 0x7f020038;
    public static final int ic_act_sign = 0x7f020039;
    public static final int ic_act_start = 0x7f02003a;
    public static final int ic_act_start_4k = 0x7f02003b;
    public static final int ic_act_sync = 0x7f02003c;
    public static final int ic_act_upload = 0x7f02003d;
    /**
     * The remaining ic_ names continue the run from 0x7f02003e to 0x7f02004b, with the eight
     * ic_title_ entries last, from 0x7f020044 onward.
     */
    public static final int ic_back_arrow = 0x7f02003e;
    public static final int ic_current_user = 0x7f02003f;
    public static final int ic_editor_account = 0x7f020040;
    public static final int ic_editor_password = 0x7f020041;
    public static final int ic_left = 0x7f020042;
    public static final int ic_right = 0x7f020043;
    public static final int ic_title_about = 0x7f020044;
    public static final int ic_title_account = 0x7f020045;
    public static final int ic_title_account_login = 0x7f020046;
    public static final int ic_title_account_switch = 0x7f020047;
    public static final int ic_title_album = 0x7f020048;
    public static final int ic_title_qrcode_login = 0x7f020049;
    public static final int ic_title_setting = 0x7f02004a;
    public static final int ic_title_upgrade = 0x7f02004b;
    /**
     * The icon_ block holds 38 names, from 0x7f02004c to 0x7f020071, and starts directly after
     * ic_title_upgrade at 0x7f02004b with no gap.
     */
    public static final int icon_about = 0x7f02004c;
    public static final int icon_account_current = 0x7f02004d;
    public static final int icon_account_login = 0x7f02004e;
    public static final int icon_account_logout = 0x7f02004f;
    public static final int icon_account_switch = 0x7f020050;
    public static final int icon_album = 0x7f020051;
    public static final int icon_default_image = 0x7f020052;
    public static final int icon_empty_files = 0x7f020053;
    public static final int icon_empty_folder = 0x7f020054;
    public static final int icon_empty_sdcard = 0x7f020055;
    /**
     * The 22 icon_file_ entries run from 0x7f020056 to 0x7f02006b, and because each name has its
     * own value, one switch statement can branch on all of them.
     */
    public static final int icon_file_all = 0x7f020056;
    public static final int icon_file_apk = 0x7f020057;
    public static final int icon_file_camera = 0x7f020058;
    public static final int icon_file_code = 0x7f020059;
    public static final int icon_file_create = 0x7f02005a;
    public static final int icon_file_dll = 0x7f02005b;
    public static final int icon_file_doc = 0x7f02005c;
    public static final int icon_file_et = 0x7f02005d;
    public static final int icon_file_folder = 0x7f02005e;
    public static final int icon_file_music = 0x7f02005f;
    public static final int icon_file_other = 0x7f020060;
    public static final int icon_file_pdf = 0x7f020061;
    public static final int icon_file_picture = 0x7f020062;
    public static final int icon_file_pps = 0x7f020063;
    public static final int icon_file_ppt = 0x7f020064;
    public static final int icon_file_rar = 0x7f020065;
    public static final int icon_file_text = 0x7f020066;
    public static final int icon_file_theme = 0x7f020067;
    public static final int icon_file_video = 0x7f020068;
    public static final int icon_file_wps = 0x7f020069;
    public static final int icon_file_xls = 0x7f02006a;
    public static final int icon_file_zip = 0x7f02006b;
    public static final int icon_logo = 0x7f02006c;
    public static final int icon_logo_album = 0x7f02006d;
    public static final int icon_progress = 0x7f02006e;
    public static final int icon_qrcode_login = 0x7f02006f;
    public static final int icon_setting = 0x7f020070;
    public static final int icon_upgrade = 0x7f020071;
    /**
     * The last 11 names occupy 0x7f020072 to 0x7f02007c, so title_item_bg at 0x7f02007c holds the
     * largest value here, and the next number in the run would be 0x7f02007d.
     */
    public static final int image_background_autocomplete = 0x7f020072;
    public static final int list_item_selector = 0x7f020073;
    public static final int logo_7po = 0x7f020074;
    public static final int qrcode_arrow = 0x7f020075;
    public static final int qrcode_location = 0x7f020076;
    /**
     * saf falls between qrcode_location and scan_light because its second letter, a, comes before
     * the c of scan_light.
     */
    public static final int saf = 0x7f020077;
    public static final int scan_light = 0x7f020078;
    public static final int selector_action = 0x7f020079;
    public static final int selector_dialog_button = 0x7f02007a;
    public static final int text_cursor = 0x7f02007b;
    public static final int title_item_bg = 0x7f02007c;
}
