/*
 * Caches one action row's icon and label views, filled in by createItemView.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ActionViewHolder {
    ImageView icon;
    TextView text;
}
