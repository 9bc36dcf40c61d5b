/*
 * Maps each name to a fixed int constant; the file has no methods and no state. All 103 values
 * share the upper half 0x7f09, and their low halves cover 0x0000 through 0x0066 with each number
 * used once. The names follow character-code order, but the numbers do not follow the names, so a
 * value cannot be inferred from its neighbours. In that ordering capitals and digits sort before
 * the underscore, as with titleItemGallery ahead of title_arrow.
 */
package cn.sybedor.tv.tvbox;

/**
 * Each field is a constant expression, so its number is compiled into every class that reads it.
 * Because the values are distinct, all of them can appear as case labels in a single switch.
 */
public final class IdRes {

    /**
     * The lowest value is not at the top of the list: content_container holds 0x7f090000, while
     * this first name holds 0x7f090004.
     */
    public static final int acitivty_current_account_email_text = 0x7f090004;
    public static final int acitivty_current_account_phone_text = 0x7f090005;
    public static final int acitivty_current_account_progress = 0x7f090006;
    /**
     * total is listed before used but has the larger value, 0x7f090008 against 0x7f090007, which
     * shows that position in the list says nothing about the number.
     */
    public static final int acitivty_current_account_space_info_total = 0x7f090008;
    public static final int acitivty_current_account_space_info_used = 0x7f090007;
    public static final int acitvity_gallery_btn_login = 0x7f09000c;
    public static final int acitvity_gallery_text_login = 0x7f09000b;
    public static final int acitvity_login_btn_login = 0x7f09000f;
    public static final int acitvity_login_editor_account = 0x7f09000d;
    public static final int acitvity_login_editor_password = 0x7f09000e;
    public static final int activity_gallery_gallery = 0x7f090009;
    public static final int activity_gallery_guide_login = 0x7f09000a;
    public static final int activity_log_image = 0x7f090011;
    public static final int activity_qrcode_loading_text = 0x7f090015;
    public static final int activity_qrcode_scan_light = 0x7f090016;
    public static final int activity_section_extra_text = 0x7f09001a;
    public static final int activity_section_sectionIndicator = 0x7f090019;
    public static final int activity_section_subtitle_text = 0x7f09001d;
    public static final int activity_section_titleItemGallery = 0x7f09001c;
    public static final int activity_section_titleItem_container = 0x7f09001b;
    public static final int activity_section_title_icon = 0x7f090018;
    public static final int activity_slideshow_gallery = 0x7f090023;
    public static final int activity_slideshow_gallery_container = 0x7f090022;
    public static final int activity_slideshow_menu = 0x7f090025;
    public static final int activity_slideshow_slideCount = 0x7f090024;
    public static final int activity_slideshow_slideImage = 0x7f09001f;
    public static final int activity_titleItemGallery = 0x7f090001;
    public static final int activity_upgrade_info_cancle_btn = 0x7f09002c;
    public static final int activity_upgrade_info_checkbox = 0x7f09002a;
    public static final int activity_upgrade_info_description = 0x7f090029;
    public static final int activity_upgrade_info_upgrade_btn = 0x7f09002b;
    public static final int adapter_action_item_icon = 0x7f09002d;
    public static final int adapter_action_item_text = 0x7f09002e;
    public static final int adapter_photo_event_bottom_container = 0x7f090035;
    /**
     * These names sort as five, four, one, three, two, while their values run one 0x7f090030, two
     * 0x7f090033, five 0x7f090034, three 0x7f090036 and four 0x7f090037, interleaved with the
     * container entries.
     */
    public static final int adapter_photo_event_five = 0x7f090034;
    public static final int adapter_photo_event_four = 0x7f090037;
    public static final int adapter_photo_event_one = 0x7f090030;
    public static final int adapter_photo_event_right_container = 0x7f090031;
    public static final int adapter_photo_event_three = 0x7f090036;
    public static final int adapter_photo_event_top_container = 0x7f090032;
    public static final int adapter_photo_event_two = 0x7f090033;
    public static final int adapter_slide_gallery_item_thumbnail = 0x7f09003f;
    public static final int adapter_title_gallery_item_text = 0x7f090045;
    /**
     * button2 is 0x7f090054 and button3 is 0x7f090053, so the numeric suffixes do not track the
     * values either.
     */
    public static final int button1 = 0x7f090052;
    public static final int button2 = 0x7f090054;
    public static final int button3 = 0x7f090053;
    public static final int buttonPanel = 0x7f090051;
    /**
     * contentPanel comes before content_container because the capital P (0x50) sorts before the
     * underscore (0x5f).
     */
    public static final int contentPanel = 0x7f09004c;
    public static final int content_container = 0x7f090000;
    public static final int custom = 0x7f090050;
    public static final int customPanel = 0x7f09004f;
    public static final int dialog_loading_text = 0x7f090056;
    public static final int dialog_progress_bar = 0x7f090055;
    public static final int dropdown_email_text = 0x7f090057;
    public static final int extra_text = 0x7f090065;
    public static final int icon = 0x7f09004a;
    public static final int icon_current_user = 0x7f090003;
    public static final int image_container = 0x7f09002f;
    public static final int image_qrcode = 0x7f090014;
    public static final int image_qrcode_arrow = 0x7f090013;
    public static final int image_qrcode_location = 0x7f090012;
    public static final int item_container = 0x7f090040;
    public static final int item_image_container = 0x7f090041;
    public static final int item_image_one = 0x7f090042;
    public static final int item_image_three = 0x7f090044;
    public static final int item_image_two = 0x7f090043;
    public static final int item_info_item_line = 0x7f090058;
    public static final int item_reflectedImage = 0x7f090046;
    public static final int item_text_container = 0x7f090047;
    public static final int layout_settings_infos = 0x7f09001e;
    public static final int message = 0x7f09004e;
    public static final int parentPanel = 0x7f090048;
    public static final int scrollView = 0x7f09004d;
    public static final int setting_item_left_button = 0x7f09005b;
    public static final int setting_item_right_button = 0x7f09005d;
    public static final int setting_item_status_text = 0x7f09005c;
    public static final int setting_item_subtitle_text = 0x7f09005a;
    public static final int setting_item_title_text = 0x7f090059;
    /**
     * slideNextImage holds 0x7f090021 and slidePreviousImage holds 0x7f090020, one below it, even
     * though slidePreviousImage is listed second.
     */
    public static final int slideNextImage = 0x7f090021;
    public static final int slidePreviousImage = 0x7f090020;
    public static final int slide_gallery_another = 0x7f09005e;
    public static final int slide_gallery_another_des = 0x7f09005f;
    public static final int slide_gallery_another_icon_one = 0x7f090060;
    public static final int slide_gallery_another_icon_three = 0x7f090062;
    public static final int slide_gallery_another_icon_two = 0x7f090061;
    public static final int slide_gallery_another_time = 0x7f090063;
    public static final int subtitle_plus = 0x7f090010;
    public static final int subtitle_text = 0x7f090002;
    public static final int subtitle_text_plus = 0x7f090017;
    /**
     * title at 0x7f090027 is listed before title_template at 0x7f090026 but is one above it in
     * value.
     */
    public static final int title = 0x7f090027;
    public static final int titleDivider = 0x7f09004b;
    public static final int titleItemGallery = 0x7f09003e;
    public static final int title_arrow = 0x7f090066;
    public static final int title_icon = 0x7f090064;
    public static final int title_template = 0x7f090026;
    public static final int title_text = 0x7f09003d;
    public static final int topPanel = 0x7f090049;
    public static final int tv_count = 0x7f09003c;
    public static final int tv_name = 0x7f090038;
    public static final int tv_text_space_one = 0x7f090039;
    public static final int tv_text_space_two = 0x7f09003b;
    public static final int tv_time = 0x7f09003a;
    /**
     * This last name holds 0x7f090028, while the largest value in the file, 0x7f090066, belongs to
     * title_arrow; a new entry taking the next free number would therefore use 0x7f090067.
     */
    public static final int ui_backup_processing_linearlayout1 = 0x7f090028;
}
