/*
 * Image view that can draw a rectangular border over its image, with colour and width read from
 * layout attributes. onDraw paints the image first and then the stroke. The stroke is skipped when
 * setDrawStroke turned it off or the width is zero.
 */
package cn.sybedor.tv.uisupport.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.sybedor.tv.tvbox.Styleables;

public class CustomBgImageView extends ImageView {

	public int strokeWidth = 0;
	public int strokeColor = 0;
	private boolean drawStroke = true;

	public CustomBgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				Styleables.CustomBgImageView);
		int count = attributes.getIndexCount();
		for (int i = 0; i < count; i++) {
			switch (attributes.getIndex(i)) {
			case Styleables.CustomBgImageView_stroke_color:
				strokeColor = attributes.getColor(attributes.getIndex(i), 0xffffffff);
				break;
			case Styleables.CustomBgImageView_stroke_width:
				strokeWidth = attributes.getDimensionPixelSize(attributes.getIndex(i), 0);
				break;
			}
		}
		attributes.recycle();
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		if (!drawStroke || strokeWidth == 0)
			return;

		RectF f = new RectF();
		// The stroke is centred on the rectangle's edge, so an inset of half the width keeps it
		// inside the view. With width 4 on a 100 by 50 view, the rectangle runs from 2,2 to 98,48.
		f.top = 0 + strokeWidth / 2;
		f.left = 0 + strokeWidth / 2;
		// Below width 2 the integer half inset is 0, so the far edges move in by the whole width
		// instead. Width 1 on a 100 by 50 view gives 0,0 to 99,49.
		if (strokeWidth < 2) {
			f.right = getMeasuredWidth() - strokeWidth;
			f.bottom = getMeasuredHeight() - strokeWidth;
		} else {
			f.right = getWidth() - strokeWidth / 2;
			f.bottom = getHeight() - strokeWidth / 2;
		}
		Paint p = new Paint();
		p.setColor(strokeColor);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		c.drawRect(f, p);
	}

	public void setDrawStroke(boolean drawStroke) {
		this.drawStroke = drawStroke;
	}

}
