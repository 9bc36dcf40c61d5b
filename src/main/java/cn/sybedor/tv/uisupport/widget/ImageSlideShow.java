/*
 * Shows each new image by loading it into the child after the displayed one and then advancing.
 * The outgoing image therefore stays on screen through the transition.
 */
package cn.sybedor.tv.uisupport.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide show of ImageView children: a new drawable goes into the next child, which is then shown
 * through the current transition.
 */
public class ImageSlideShow extends ViewSlideShow {

	public ImageSlideShow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getNextView() {
		// Wraps around after the last child: with three children and child 2 shown, (2 + 1) % 3
		// gives child 0.
		return getChildAt((getDisplayedChild() + 1) % getChildCount());
	}

	public void setImageDrawable(Drawable drawable) {
		((ImageView) getNextView()).setImageDrawable(drawable);
		showNext();
	}

	public void setAnimations(int in, int out) {
		setAnimationResources(in, out);
	}
}
