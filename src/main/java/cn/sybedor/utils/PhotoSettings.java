/*
 * Reads and writes photo viewing and push options in the shared PrefsManager store, through a
 * lazily created single instance bound to the application object.
 */
package cn.sybedor.utils;

import android.content.Context;

import cn.sybedor.android.utils.PrefsManager;
import cn.sybedor.tv.tvbox.TVBoxApplication;

public class PhotoSettings {
    private static PhotoSettings instance;
    PrefsManager prefs;

    private PhotoSettings(Context context) {
        prefs = PrefsManager.getInstance(context);
    }

    public static PhotoSettings getInstance() {
        // Built on the first call from the application instance, so callers never pass a context.
        if (instance == null)
            instance = new PhotoSettings(TVBoxApplication.getInstance());
        return instance;
    }

    public void setPhotoViewMode(int mode) {
        // Each setter calls commit, which writes synchronously before returning.
        prefs.getEditor().putInt("photo_view_mode", mode).commit();
    }

    public void setPhotoHeightQuality(boolean prefer) {
        prefs.getEditor().putBoolean("photo_height_quality", prefer).commit();
    }

    public void setPushEnabled(boolean isPushEnabled) {
        prefs.getEditor().putBoolean("push", isPushEnabled).commit();
    }

    public boolean isPhotoHeightQuality() {
        // Defaults when unset: high quality off, push on, and view mode 1.
        return prefs.getBoolean("photo_height_quality", false);
    }

    public boolean isPushEnabled() {
        return prefs.getBoolean("push", true);
    }

    public int getPhotoViewMode() {
        return prefs.getInt("photo_view_mode", 1);
    }
}
