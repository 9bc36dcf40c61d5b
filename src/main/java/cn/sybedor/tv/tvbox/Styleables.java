/*
 * Holds attribute arrays for four custom views and, for each, constants giving every attribute's
 * index within its array. The constants must follow the array order: Carousel_maxTheta is 5
 * because R.attr.maxTheta is the sixth entry of Carousel, and reading a TypedArray at any other
 * index would return a different attribute.
 */
package cn.sybedor.tv.tvbox;

public final class Styleables {
    public static final int[] BorderImageView = {
            R.attr.border_radius, R.attr.border_width, R.attr.border_color
    };

    public static final int BorderImageView_border_radius = 0x00000000;
    public static final int BorderImageView_border_width = 0x00000001;
    public static final int BorderImageView_border_color = 0x00000002;

    /**
     * The first two entries are framework attributes, which is why their index constants carry the
     * android_ prefix.
     */
    public static final int[] Carousel = {
            android.R.attr.gravity, android.R.attr.animationDuration,
            R.attr.UseReflection, R.attr.Items, R.attr.SelectedItem,
            R.attr.maxTheta, R.attr.minQuantity, R.attr.maxQuantity
    };

    public static final int Carousel_android_gravity = 0x00000000;
    public static final int Carousel_android_animationDuration = 0x00000001;
    public static final int Carousel_UseReflection = 0x00000002;
    public static final int Carousel_Items = 0x00000003;
    public static final int Carousel_SelectedItem = 0x00000004;
    public static final int Carousel_maxTheta = 0x00000005;
    public static final int Carousel_minQuantity = 0x00000006;
    public static final int Carousel_maxQuantity = 0x00000007;

    public static final int[] CustomBgImageView = {
            R.attr.stroke_color, R.attr.stroke_width
    };

    public static final int CustomBgImageView_stroke_color = 0x00000000;
    public static final int CustomBgImageView_stroke_width = 0x00000001;

    public static final int[] ViewSlideShow = {
            R.attr.slideInterval, R.attr.autoStart
    };

    public static final int ViewSlideShow_slideInterval = 0x00000000;
    public static final int ViewSlideShow_autoStart = 0x00000001;
}
