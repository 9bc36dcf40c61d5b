/*
 * Turns a KssFile row into a MediaItem with a path, count, date and optional previews. The column
 * names come from the first entry of each KssProjection column set.
 */
package cn.sybedor.tv.tvbox.media;

import android.text.TextUtils;

import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.provider.KssProjection;

public class KssItem extends MediaItem {
    /**
     * Resolved once when the class loads, so every KssItem reads the same column names.
     */
    public static final String dateColumn = KssProjection.getInstance().getDateColumns()[0];
    public static final String countColumn = KssProjection.getInstance().getCountColumns()[0];
    public static final String previewColumn = KssProjection.getInstance().getPreviewColumns()[0];

    public KssItem(final KssFile kssFile) {
        if (null != kssFile) {
            this.path = kssFile.getPath();
            this.count = kssFile.getInt(KssItem.countColumn);
            this.dateAdded = kssFile.getLong(KssItem.dateColumn);
            final String previewText = kssFile.getString(KssItem.previewColumn);
            // previews stays null when the preview text is null or empty.
            if (!TextUtils.isEmpty(previewText)) {
                this.previews = KssFile.parserPreviews(this.path, previewText);
            }
        }
    }
}
