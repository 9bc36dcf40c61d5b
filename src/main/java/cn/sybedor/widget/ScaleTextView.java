/*
 * TextView that draws its text through a paint-flags draw filter set on the canvas in onDraw.
 */
package cn.sybedor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScaleTextView extends TextView {

	public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only this constructor sets the layer type; the other two keep the view's default.
		setLayerType(LAYER_TYPE_NONE, null);
	}

	public ScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 325));
		super.onDraw(canvas);
	}
}
