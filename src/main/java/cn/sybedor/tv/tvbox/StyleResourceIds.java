/*
 * Holds style identifiers as hexadecimal int constants, declared alphabetically, with distinct
 * values filling 0x7F070000 through 0x7F07000A.
 */
package cn.sybedor.tv.tvbox;

public final class StyleResourceIds {
  /**
   * The upper 16 bits, 0x7F07, differ from 0x7F05 in the string constants, so no style value can
   * equal a string value.
   */
  public static final int AppBaseTheme = 0x7F070000;
  public static final int AppTheme = 0x7F070001;
  public static final int Dialog = 0x7F07000A;
  public static final int PhotoEventImage = 0x7F070008;
  public static final int account_login_editor = 0x7F070004;
  public static final int custom_dialog = 0x7F070002;
  public static final int extra_text = 0x7F070007;
  public static final int menu_list = 0x7F070009;
  public static final int progress_dialog = 0x7F070003;
  public static final int subtitle_text = 0x7F070006;
  public static final int title_text = 0x7F070005;
}
