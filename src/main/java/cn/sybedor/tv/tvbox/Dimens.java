/*
 * Static image sizes derived from the display metrics in one init pass. All fields stay 0 until
 * init runs.
 */
package cn.sybedor.tv.tvbox;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.sybedor.android.utils.NetworkUtils;

/**
 * Image sizes in pixels, computed from the screen by init. The full-screen image is decoded at
 * the screen's size (NORMAL_WIDTH x NORMAL_HEIGHT), or twice that for HD photos.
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
    public static int NORMAL_WIDTH;
    public static int NORMAL_HEIGHT;
    public static int HD_WIDTH;
    public static int HD_HEIGHT;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width takes the longer side and height the shorter, so a 1080x1920 portrait display
        // still gives screenWidth 1920 and screenHeight 1080.
        screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        thumbWidth = screenWidth / 6;
        // Thumbnails are 4:3 at fractions of the width, with integer division. For a width of
        // 1920, thumbs are 320x240, previews 240x180, and slide thumbs 160x120.
        thumbHeight = thumbWidth * 3 / 4;
        previewWidth = screenWidth / 8;
        previewHeight = previewWidth * 3 / 4;
        slideThumbWidth = screenWidth / 12;
        slideThumbHeight = slideThumbWidth * 3 / 4;
        NORMAL_WIDTH = screenWidth;
        NORMAL_HEIGHT = screenHeight;
        // HD doubles each side, giving 3840x2160 on a 1920x1080 screen.
        HD_WIDTH = screenWidth * 2;
        HD_HEIGHT = screenHeight * 2;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Delegates to NetworkUtils, so the result is true only when an active network is
        // connected.
        return NetworkUtils.isNetworkAvailable(context);
    }
}
