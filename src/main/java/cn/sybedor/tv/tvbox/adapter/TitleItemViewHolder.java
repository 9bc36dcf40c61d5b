/*
 * Keeps the views TitleItemAdapter looks up once per inflated tile, stored in the view's tag for
 * reuse.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sybedor.widget.ScaleTextView;

public class TitleItemViewHolder {
	final TitleItemAdapter owner;
	public ViewGroup imageContainer;
	public ImageView imageOne;// 是否用于显示图标，图标居中显示
	public ScaleTextView title;
	public ImageView reflectedImage;

	public TitleItemViewHolder(TitleItemAdapter titleItemAdapter) {
		owner = titleItemAdapter;
	}
}
