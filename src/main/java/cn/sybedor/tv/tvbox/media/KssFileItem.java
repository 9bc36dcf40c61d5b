/*
 * Builds a BaseItem from a KssFile row, using its sha1 as the key and create_time as the date,
 * with kind 1; a null input gives null.
 */
package cn.sybedor.tv.tvbox.media;

import cn.sybedor.android.provider.KssFile;

public class KssFileItem extends BaseItem {
    public static KssFileItem fromKssFile(final KssFile kssFile) {
        if (kssFile == null) {
            return null;
        }
        final KssFileItem kssFileItem = new KssFileItem();
        kssFileItem.key = kssFile.getString("sha1");
        kssFileItem.path = kssFile.getPath();

        kssFileItem.dateAdded = kssFile.getLong("create_time");
        kssFileItem.kind = 1;

        return kssFileItem;
    }
}
