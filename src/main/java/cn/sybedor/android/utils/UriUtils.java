/*
 * Rebuilds a Uri's query so that one parameter ends up with exactly one value, and every other
 * parameter is kept unchanged.
 */
package cn.sybedor.android.utils;

import android.net.Uri;

public final class UriUtils {

    /**
     * The uri with key set to value, replacing any value key had.
     */
    public static Uri appendQueryParameter(Uri uri, String key, String value) {
        // The query is cleared and rebuilt from the original uri. Every value of a repeated name
        // is kept in order, and all values of key are dropped.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        // The new pair always goes last: ?x=1&k=2&y=3 with k set to 9 becomes ?x=1&y=3&k=9.
        return builder.appendQueryParameter(key, value).build();
    }
}
