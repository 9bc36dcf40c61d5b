/*
 * Turns BaseGallery's layout, scrolling and key handling onto the vertical axis by overriding
 * isVertical, which every geometric helper of the base reads.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical gallery: children are stacked by their heights, and up/down move the selection.
 */
public class CoverFlowGallery extends BaseGallery {

	public CoverFlowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	boolean isVertical() {
		return true;
	}
}
