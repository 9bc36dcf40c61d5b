/*
 * Maps cloud folder paths to localized names for display. Known top folders are registered once in
 * a static map keyed by path. normalizePath lets a folder under a shared root reuse those keys.
 * getDisplayName falls back to the file name for unknown paths, and getDisplayPath applies
 * getDisplayName to each ancestor to build a full readable path.
 */
package cn.sybedor.utils;

import android.content.Context;

import cn.sybedor.android.service.CloudConstants;
import cn.sybedor.android.utils.AppUtils;
import cn.sybedor.android.utils.SystemUtils;
import cn.sybedor.tv.tvbox.R;

import java.util.HashMap;
import java.util.Map;

public class PathDisplayNames {
    private static final Map pathNames = new HashMap();
    /**
     * Captured when the class loads, so SystemUtils must already hold a context by then.
     */
    private static final Context appContext = SystemUtils.getContext();
    
    static {
        pathNames.put("/[Pictures]", new PathEntry(
                "/[Pictures]", R.string.my_photo, 0, 0));
        pathNames.put("/[Applications]", new PathEntry(
                "/[Applications]", R.string.my_app, 0, 0));
        pathNames.put("/[Pictures]/[MobilePhoto]",
                new PathEntry("/[Pictures]/[MobilePhoto]",
                        R.string.mobile_photo, 0, 0));
        pathNames.put("/[MobileBackup]",
                new PathEntry("/[MobileBackup]",
                        R.string.my_bak, 0, 0));
        pathNames.put("/[Videos]", new PathEntry(
        		"/[Videos]", R.string.my_video, 0, 0));
        pathNames.put("/[Music]", new PathEntry(
        		"/[Music]", R.string.my_music, 0, 0));
        pathNames.put("/[Documents]", new PathEntry(
                "/[Documents]", R.string.my_doc, 0, 0));
        // These repeat earlier keys and replace those entries with equal ones, so the map still
        // holds one entry per path.
        pathNames.put("/[Applications]",
                new PathEntry("/[Applications]",
                        R.string.my_app, 0, 0));
        pathNames.put("/[Pictures]/[MobilePhoto]",
                new PathEntry("/[Pictures]/[MobilePhoto]",
                        R.string.mobile_photo, 0, 0));

        pathNames.put(CloudConstants.SHARE_ROOT, new PathEntry(
        		CloudConstants.SHARE_ROOT, R.string.my_share, 0, 0));
        // Lets getDisplayPath("/") yield the cloud root name; deeper paths stop at their top
        // folder and never include it.
        pathNames.put("/", new PathEntry("/", R.string.my_cloud, 0, 0));
    }

    public static boolean isKnownPath(String localPath) {
        // Lookups are exact and case-sensitive on the normalized path; null must not be passed,
        // because normalizePath calls startsWith on it.
        return pathNames.containsKey(normalizePath(localPath));
    }

    public static String getDisplayName(String path) {
        if (isKnownPath(path)) {
            int stringID = ((PathEntry) pathNames.get(normalizePath(path))).titleResId;
            return appContext.getString(stringID);
        }
        // Unknown paths show their plain file name as returned by AppUtils.getFileName.
        return AppUtils.getFileName(path);
    }

    public static String getDisplayPath(String path) {
        if (path == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        int index;
        // Walks from the full path up through its parents, prefixing each segment's display name.
        // For example, /[Pictures]/a first gives /a, then the my_photo string followed by /a, and
        // stops there.
        while ((index = path.lastIndexOf('/')) != -1) {
            buffer.insert(0, "/" + getDisplayName(path));
            // Index 0 means the top-level segment was just added; a path with no slash at all
            // skips the loop and yields an empty string.
            if (index == 0) {
                break;
            }
            path = path.substring(0, index);
        }
        return buffer.toString();
    }


    // Strips the share root and the next path segment, so shared paths map to the plain keys.
    private static String normalizePath(String path) {
        // For example, SHARE_ROOT/abc/[Pictures] becomes /[Pictures]. SHARE_ROOT/abc, with no
        // further slash, is returned unchanged, and SHARE_ROOT alone does not match the prefix.
        String prefix = CloudConstants.SHARE_ROOT + "/";
        if (path.startsWith(prefix)) {
            StringBuffer buffer = new StringBuffer(path);
            buffer.delete(0, prefix.length());
            int index = buffer.indexOf("/");
            if (index != -1) {
                buffer.delete(0, index);
                path = buffer.toString();
            }
        }
        return path;
    }
}
