/*
 * Maps array names to int constants, listed in name order rather than value order. The seventeen
 * values together fill one unbroken run with no gaps or repeats. Like all static final literals,
 * they are inlined into callers at compile time.
 */
package cn.sybedor.tv.tvbox;

public final class ArrayResIds {
    /**
     * Because the list is sorted by name, values jump around; check the whole class before giving
     * a new entry a value.
     */
    public static final int array_account_manage_icons = 2131230723;
    public static final int array_account_manage_subtitles = 2131230732;
    public static final int array_account_manage_titles = 2131230734;
    public static final int array_browse_album_subtitles = 2131230729;
    public static final int array_browse_album_subtitles_not_login = 2131230730;
    public static final int array_browse_album_titles = 2131230735;
    public static final int array_browse_album_titles_not_login = 2131230736;
    public static final int array_login_manage_icons = 2131230722;
    public static final int array_login_manage_subtitles = 2131230731;
    public static final int array_login_manage_titles = 2131230733;
    public static final int array_section_icons = 2131230721;
    public static final int array_section_names = 2131230725;
    public static final int array_section_names_not_login = 2131230726;
    public static final int array_setting_icons = 2131230724;
    public static final int array_setting_subtitles = 2131230728;
    public static final int array_setting_titles = 2131230727;
    public static final int array_suppotedmail = 2131230720;
}
