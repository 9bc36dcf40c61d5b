/*
 * Encodes a files list request as query parameters on the provider's files Uri; KssProvider's
 * query and bulkInsert read them back to pick the rows.
 */
package cn.sybedor.android.provider;

import android.net.Uri;

/**
 * Uris of the files table in KssProvider.
 */
public final class FileProviderUris {

    /**
     * The entries of one type below path, from minDepth to maxDepth levels down (1 for its
     * children). category, keyword, refresh and notify ride along as query parameters.
     */
    public static Uri buildFileListUri(String path, int minDepth, int maxDepth, FileType type, int category,
            String keyword, RefreshPolicy refresh, boolean notify) {
        Uri.Builder builder = KssProvider.getUri("files").buildUpon()
                .appendQueryParameter("path", path)
                .appendQueryParameter("min_depth", String.valueOf(minDepth))
                .appendQueryParameter("max_depth", String.valueOf(maxDepth))
                .appendQueryParameter("type", type.toString())
                .appendQueryParameter("category", String.valueOf(category))
                .appendQueryParameter("refresh", refresh.toString())
                .appendQueryParameter("notify", String.valueOf(notify));
        // With no keyword the parameter is left out rather than sent empty.
        if (keyword != null) {
            builder.appendQueryParameter("keyword", keyword);
        }
        return builder.build();
    }
}
