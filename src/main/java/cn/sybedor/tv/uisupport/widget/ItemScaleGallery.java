package cn.sybedor.tv.uisupport.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import cn.sybedor.tv.uisupport.widget.gallery.BaseGallery;

public class ItemScaleGallery extends BaseGallery{
	
	private boolean alphaMode = true;
	private boolean scaleMode = true;
	private float scale = 0.9f;
	private float unselectedAlpha = 0.6f;
	
	
	public ItemScaleGallery(Context context) {
		 this(context, null);
	}

	public ItemScaleGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemScaleGallery(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}


	/**
	 * offsetFromCenter is measured in child widths. Within one width of the centre, scale and
	 * alpha rise linearly to 1 at the centre. For example, with scale 0.9 and alpha 0.6 at offset
	 * 0.5, the factor is 0.95 and alpha is 0.8. At one width or more, the fixed values apply. A mode
	 * that is switched off leaves its part alone at every offset.
	 */
	private void applyTransform(View child, Transformation t, float offsetFromCenter) {
		Matrix m = t.getMatrix();
		int height = child.getHeight();
		int width = child.getWidth();
		float absOffset = Math.abs(offsetFromCenter);
		if (absOffset < 1.0f) {
			if (scaleMode) {
				float scaleFactor = scale + (1.0f - scale) * (1.0f - absOffset);
				m.preScale(scaleFactor, scaleFactor);
			}
			if (alphaMode) {
				float alpha = unselectedAlpha + (1.0f - unselectedAlpha) * (1.0f - absOffset);
				child.setAlpha(alpha);
			}
		} else {
			if (scaleMode) {
				m.preScale(scale, scale);
			}
			if (alphaMode) {
				child.setAlpha(unselectedAlpha);
			}
		}
		final int translateX = (-width) / 2;
		final int translateY = (-height) / 2;

		// Translating by minus half the size before scaling and by plus half afterwards makes the
		// scale pivot on the child's centre instead of its top-left corner.
		m.preTranslate(translateX, translateY);
		m.postTranslate(width / 2, height / 2);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final float galleryCenter = getCenterOfGallery();
		final float childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// The offset is positive when the child sits left of the gallery's centre. Returning true
		// makes the gallery apply t.
		float offsetFromCenter = (galleryCenter - childCenter) / childWidth;
		applyTransform(child, t, offsetFromCenter);
		return true;
	}
	
	public void setAlphaMode(boolean alphaMode) {
		this.alphaMode = alphaMode;
	}
	
	/**
	 * Values above 1 are ignored. There is no lower bound.
	 */
	public void setScale(float scale) {
		if (scale <= 1f)
			this.scale = scale;
	}
	
	public void setScaleMode(boolean scaleMode) {
		this.scaleMode = scaleMode;
	}
	
	/**
	 * Values above 1 are ignored. There is no lower bound.
	 */
	public void setUnSelectedAlpha(float alpha) {
		if (alpha <= 1f)
			this.unselectedAlpha = alpha;
	}

}
