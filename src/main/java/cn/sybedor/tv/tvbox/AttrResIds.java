/*
 * Maps attribute names to int constants: thirteen entries whose values form one unbroken run
 * without repeats. Capitalised and lowercase names are mixed and must be used exactly as written.
 */
package cn.sybedor.tv.tvbox;

public final class AttrResIds {
    /**
     * Items, SelectedItem and UseReflection start with capitals, so plain character ordering puts
     * them ahead of the lowercase names.
     */
    public static final int Items = 2130771969;
    public static final int SelectedItem = 2130771970;
    public static final int UseReflection = 2130771968;
    public static final int autoStart = 2130771980;
    public static final int border_color = 2130771976;
    public static final int border_radius = 2130771974;
    public static final int border_width = 2130771975;
    public static final int maxQuantity = 2130771973;
    public static final int maxTheta = 2130771971;
    public static final int minQuantity = 2130771972;
    public static final int slideInterval = 2130771979;
    public static final int stroke_color = 2130771977;
    public static final int stroke_width = 2130771978;
}
