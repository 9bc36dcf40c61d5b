/*
 * Maps each name to a fixed int constant; the file has no methods and no state. The 29 values
 * share the upper half 0x7f03 and rise by one per line from 0x7f030000 to 0x7f03001c, in the
 * alphabetical order of the names.
 */
package cn.sybedor.tv.tvbox;

/**
 * These static final int fields are set from literals, so their values are copied into each
 * reading class at compile time, and renumbering one requires recompiling every class that uses
 * it.
 */
public final class LayoutRes {

    public static final int activity_about = 0x7f030000;
    public static final int activity_basic_title = 0x7f030001;
    public static final int activity_current_account = 0x7f030002;
    public static final int activity_gallery = 0x7f030003;
    public static final int activity_login = 0x7f030004;
    public static final int activity_logo = 0x7f030005;
    public static final int activity_qrcode_login = 0x7f030006;
    public static final int activity_section = 0x7f030007;
    public static final int activity_setting = 0x7f030008;
    public static final int activity_slideshow = 0x7f030009;
    public static final int activity_upgrade_info = 0x7f03000a;
    public static final int adapter_action_item = 0x7f03000b;
    public static final int adapter_photo_event = 0x7f03000c;
    public static final int adapter_section_indicator = 0x7f03000d;
    public static final int adapter_section_item = 0x7f03000e;
    public static final int adapter_slide_gallery_item = 0x7f03000f;
    public static final int adapter_title_item_album = 0x7f030010;
    public static final int adapter_title_item_icon = 0x7f030011;
    public static final int dialog = 0x7f030012;
    public static final int dialog_loading = 0x7f030013;
    public static final int dropdown_email_item = 0x7f030014;
    public static final int toast_content_view = 0x7f030015;
    public static final int view_item_space = 0x7f030016;
    public static final int view_section = 0x7f030017;
    public static final int view_setting_item = 0x7f030018;
    public static final int view_show_another_day = 0x7f030019;
    public static final int view_subtitle = 0x7f03001a;
    public static final int view_title = 0x7f03001b;
    public static final int view_title_with_arrow = 0x7f03001c;
}
