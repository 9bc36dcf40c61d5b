/*
 * Gives each animation a named int constant so code can use the name instead of a bare number.
 * Each field is a static final int set from a literal, which makes it a compile-time constant
 * copied into every class that reads it. A changed value therefore reaches those classes only once
 * they are recompiled too.
 */
package cn.sybedor.tv.tvbox;

/**
 * Final and holding only static fields, so it carries no instance state and cannot be subclassed.
 */
public final class AnimResIds {
    /**
     * Each value here is exactly one more than the one listed before it, so a new entry needs a
     * value none of these already use.
     */
    public static final int fade_in = 2130968576;
    public static final int fade_out = 2130968577;
    public static final int gallery_item_in_anim = 2130968578;
    public static final int gallery_item_out_anim = 2130968579;
    public static final int gallery_layout_in_anim = 2130968580;
    public static final int gallery_layout_out_anim = 2130968581;
    public static final int hide_gallery = 2130968582;

    public static final int progress_dialog = 2130968583;
    public static final int push_down_in = 2130968584;
    public static final int push_down_out = 2130968585;
    public static final int push_left_in = 2130968586;
    public static final int push_left_out = 2130968587;
    public static final int push_right_in = 2130968588;
    public static final int push_right_out = 2130968589;
    public static final int push_up_in = 2130968590;
    public static final int push_up_out = 2130968591;

    public static final int scan_down = 2130968592;
    public static final int show_gallery = 2130968593;
    public static final int slide_left_in = 2130968594;
    public static final int slide_left_out = 2130968595;
    public static final int slide_right_in = 2130968596;
    public static final int slide_right_out = 2130968597;

    public static final int tv_off = 2130968598;
    public static final int tv_on = 2130968599;
    public static final int zoom_enter = 2130968600;
    public static final int zoom_exit = 2130968601;
}
