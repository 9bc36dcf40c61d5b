package cn.sybedor.tv.tvbox;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.sybedor.android.utils.NetworkUtils;

/**
 * Image sizes in pixels, computed from the screen by init. The full-screen image is decoded at
 * the screen's size (NORMAL_ENTER x NORMAL_EXIT), or twice that for HD photos.
 */
public final class Dimens {
    public static int screenWidth;
    public static int screenHeight;
    public static int thumbWidth;
    public static int thumbHeight;
    public static int previewWidth;
    public static int previewHeight;
    public static int slideThumbWidth;
    public static int slideThumbHeight;
    public static int NORMAL_ENTER;
    public static int NORMAL_EXIT;
    public static int HD_ENTER;
    public static int HD_EXIT;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        thumbWidth = screenWidth / 6;
        thumbHeight = thumbWidth * 3 / 4;
        previewWidth = screenWidth / 8;
        previewHeight = previewWidth * 3 / 4;
        slideThumbWidth = screenWidth / 12;
        slideThumbHeight = slideThumbWidth * 3 / 4;
        NORMAL_ENTER = screenWidth;
        NORMAL_EXIT = screenHeight;
        HD_ENTER = screenWidth * 2;
        HD_EXIT = screenHeight * 2;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
