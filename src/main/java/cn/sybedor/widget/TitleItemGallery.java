/*
 * Horizontal gallery whose children shrink, and in alpha mode fade, with their distance from the
 * centre measured in child widths. getChildFrame applies the same capped shrink to the view's own
 * scale so its hit rectangle matches, while drawChild draws each child through a canvas matrix
 * that scales it and slides it back toward the middle. setupView sets scrolling, spacing,
 * animation duration and the layout-in animation.
 */
package cn.sybedor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.Transformation;

import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.uisupport.widget.gallery.BaseGallery;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TitleItemGallery extends BaseGallery {
    private float alphaRate;
    private float scaleRate;
    private boolean alphaMode = false;
    LayoutAnimationController layoutAnimation;

    public TitleItemGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults: an alpha loss of 0.4 and a shrink of 0.3 per child width of shift; alpha mode
        // stays off until enabled.
        alphaRate = 0.4f;
        scaleRate = 0.3f;
    }

    @Override
    public void setupView() {
        super.setupView();
        this.setScrollInterpolator(new AccelerateDecelerateInterpolator());
        this.setSpacing(50);
        this.setAnimationDuration(600);

        layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.gallery_layout_in_anim);
        this.setLayoutAnimation(layoutAnimation);
    }

    @Override
    public Rect getChildFrame(View child) {
        final Rect frame = new Rect();
        float centerOfGallery = getCenterOfGallery();
        float childCenter = getCenterOfView(child);
        float shift = (childCenter - centerOfGallery) / child.getWidth();

        Matrix matrix = new Matrix(child.getMatrix());
        int width = child.getWidth();
        int height = child.getHeight();
        int left = child.getLeft();
        int top = child.getTop();
        float x = left + (width / 2);
        float y = top + (height / 4);
        
        float absoluteShift = Math.abs(shift);
        float rate = scaleRate * absoluteShift;
        // Capped at 0.6; with scaleRate 0.3 a child 1.5 widths out scales to 0.55, and from 2
        // widths on it stays at 0.4.
        float scale = (rate >= 0.6f ? 0.6f
                : rate);

        child.setScaleX(1 - scale);
        child.setScaleY(1 - scale);
        // Read after the scale is set, so the returned frame is the shrunk bounds.
        child.getHitRect(frame);
        return frame;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final int saveCount = canvas.save();
        float centerOfGallery = getCenterOfGallery();
        float childCenter = getCenterOfView(child);
        float shift = (childCenter - centerOfGallery) / child.getWidth();

        Matrix matrix = new Matrix(canvas.getMatrix());
        int width = child.getWidth();
        int height = child.getHeight();
        int left = child.getLeft();
        int top = child.getTop();
        float x = left + (width / 2);
        float y = top + (height / 4);
        
        float absoluteShift = Math.abs(shift);
        // rounded to two decimals; the symbols are fixed so parsing works in every locale
        float roundedShift = Float.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(absoluteShift));
        if(alphaMode){
            float step = alphaRate * roundedShift;
            // Alpha is floored at 0.1; with alphaRate 0.4 a shift of 1 gives 0.6.
            float scaleAlpha = 1.0f - (step >= 0.9f ? 0.9f : step);
            child.setAlpha(scaleAlpha);
        }
        float rate = scaleRate * roundedShift;
        float scale = (rate >= 0.6f ? 0.6f
                : rate);
        
        matrix.preScale(1.0f - scale, 1.0f - scale);
        
        // Pulls shrunk children back toward the centre. For example, roundedShift 1 and scale 0.3
        // give 0.15 times the width.
        float trans = (((roundedShift + 1)) * scale / 2.0f - scale / 2.0f) * width;
        // Children right of centre move left and those left of it move right; the centre child has
        // no shrink, so trans is 0.
        if (shift >= 0) {
            matrix.postTranslate(-1 * trans, 0f);
        } else {
            matrix.postTranslate(trans, 0f);
        }
        // Wrapping between minus and plus (x, y) pivots the transform on the child's horizontal
        // centre, a quarter of its height down.
        matrix.preTranslate(-1 * x, -1 * y);
        matrix.postTranslate(x, y);
        
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // setMatrix replaces the whole canvas matrix; the gallery's screen position is added to
        // the matrix built here, and restoreToCount puts the old one back.
        matrix.postTranslate(loc[0], loc[1]);
        
        canvas.setMatrix(matrix);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 263));
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return more;
    }

    public void setAlphaMode(boolean enable) {
        this.alphaMode = enable;
    }

    public void setAlphaTransition(float alphaRate) {
        this.alphaRate = alphaRate;
    }

    /**
     * Used by both getChildFrame and drawChild, so drawn size and hit frames change together.
     */
    public void setScaleTransition(float scaleRate) {
        this.scaleRate = scaleRate;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        return true;
    }
}
