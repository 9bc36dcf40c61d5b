/*
 * Maps dimension names to int constants so layout code can refer to them by name. Names are sorted
 * in plain character order, and a few mix camel case into underscore names (paddingLeft,
 * paddingTop, dialog_Loading), which must be written exactly as declared. As compile-time
 * constants they are inlined into every class that reads them.
 */
package cn.sybedor.tv.tvbox;

public final class DimenResIds {
    /**
     * The account_login_ group keeps separate width, height and text size entries for the button
     * and the editor, so changing one does not change the other.
     */
    public static final int account_login_button_height = 2131296259;
    public static final int account_login_button_text_size = 2131296260;
    public static final int account_login_button_width = 2131296258;
    public static final int account_login_editor_text_size = 2131296256;
    public static final int account_login_editor_width = 2131296257;

    /**
     * The slide gallery keeps frame and item sizes apart, plus a padding entry, so the frame can
     * differ from the item it holds.
     */
    public static final int adapter_slide_gallery_frame_height = 2131296297;
    public static final int adapter_slide_gallery_frame_width = 2131296296;
    public static final int adapter_slide_gallery_item_height = 2131296295;
    public static final int adapter_slide_gallery_item_padding = 2131296293;
    public static final int adapter_slide_gallery_item_width = 2131296294;
    public static final int adapter_title_gallery_item_height = 2131296283;
    public static final int adapter_title_gallery_item_image_height = 2131296286;

    /**
     * The title gallery has two image widths, one_width and two_width, sharing a single
     * image_height entry.
     */
    public static final int adapter_title_gallery_item_image_one_width = 2131296284;
    public static final int adapter_title_gallery_item_image_stroke_width = 2131296287;
    public static final int adapter_title_gallery_item_image_two_width = 2131296285;
    public static final int adapter_title_gallery_item_text_height = 2131296288;
    public static final int adapter_title_gallery_item_text_size = 2131296289;
    public static final int adapter_title_gallery_item_width = 2131296282;
    /**
     * paddingLeft and paddingTop are camel case inside underscore names; callers must use this
     * exact spelling.
     */
    public static final int content_container_paddingLeft = 2131296271;
    public static final int content_container_paddingTop = 2131296272;
    /**
     * dialog_Loading keeps its capital L, so plain character order puts it ahead of dialog_button.
     */
    public static final int dialog_Loading_text_size = 2131296265;
    public static final int dialog_button_text_size = 2131296264;
    public static final int dialog_msg_text_size = 2131296263;
    public static final int dialog_title_text_size = 2131296262;
    public static final int extra_title_text_size = 2131296269;
    public static final int input_padding_left_right = 2131296261;
    /**
     * The menu_ entries cover the icon, list, item and text separately, each with its own margins.
     */
    public static final int menu_icon_margin_left = 2131296305;
    public static final int menu_icon_size = 2131296304;
    public static final int menu_item_height = 2131296309;
    public static final int menu_list_margin_right = 2131296300;
    public static final int menu_list_margin_top = 2131296299;
    public static final int menu_list_width = 2131296298;
    public static final int menu_margin_right = 2131296302;

    public static final int menu_margin_top = 2131296303;
    public static final int menu_text_margin_left = 2131296308;
    public static final int menu_text_margin_right = 2131296307;
    public static final int menu_text_size = 2131296306;
    public static final int menu_width = 2131296301;
    public static final int photo_event_item_padding = 2131296291;
    public static final int photo_event_item_text_size = 2131296292;
    public static final int photo_event_stroke_width = 2131296290;
    public static final int qrcode_image_width = 2131296318;
    public static final int scan_light_height = 2131296319;
    public static final int scan_light_margin_top = 2131296320;
    /**
     * The section_ entries come in size and margin pairs for the arrow, icon, indicator and
     * subtitle.
     */
    public static final int section_arrow_size = 2131296274;
    public static final int section_icon_margin_top = 2131296275;
    public static final int section_icon_size = 2131296273;
    public static final int section_indicator_height = 2131296277;
    public static final int section_indicator_margin_bottom = 2131296276;
    public static final int section_subtitle_margin_bottom = 2131296279;
    public static final int section_subtitle_margin_left = 2131296278;
    /**
     * The setting_item_ group gives height, width, margins, paddings and subtitle sizes as
     * separate constants.
     */
    public static final int setting_item_height = 2131296312;
    public static final int setting_item_margin_top = 2131296314;
    public static final int setting_item_padding_right = 2131296315;

    public static final int setting_item_padding_top = 2131296313;
    public static final int setting_item_space_width = 2131296310;
    public static final int setting_item_subtitle_paddingLeft = 2131296321;
    public static final int setting_item_subtitle_text_size = 2131296316;
    public static final int setting_item_width = 2131296311;
    public static final int subtitle_text_size = 2131296270;
    public static final int title_container_paddingLeft = 2131296268;
    public static final int title_container_paddingTop = 2131296267;
    public static final int title_gallery_margin_left = 2131296280;
    public static final int title_gallery_margin_top = 2131296281;
    public static final int title_text_size = 2131296266;
    public static final int toast_text_size = 2131296317;
}
