/*
 * Vertical cover-flow indicator: each child's distance from the gallery centre, in child heights,
 * sets how much it shrinks and fades, and children below the centre are pushed further down until
 * they vanish. init turns on the static transformations and custom drawing order that drawChild
 * and getChildDrawingOrder rely on.
 */
package cn.sybedor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import cn.sybedor.tv.uisupport.widget.gallery.CoverFlowGallery;

public class SectionIndicator extends CoverFlowGallery{
	private float shrinkRate = 0.35f;
	private float alphaRate = 0.6f;
	private float size = 3;
	public SectionIndicator(Context context) {  
        this(context, null);  
    } 
	
	public SectionIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SectionIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
    @Override  
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {  
        final int saveCount = canvas.save();  
        //Y scroll direction 
        float centerOfGallery = getCenterOfGallery();  
        float childCenter = getCenterOfView(child);  
        // Shift is in child heights: 0 at the centre, 1 for a child one height below, negative
        // above.
        float shift = (childCenter - centerOfGallery)/child.getHeight();
        
        Matrix matrix = new Matrix(canvas.getMatrix());   
        
        int width = child.getWidth();  
        int height = child.getHeight();  
        int left = child.getLeft();  
        int top = child.getTop();  
        float x = left + (width/2);
        float y = top + (height/2);
        
        float absoluteShift = Math.abs(shift);
        float step = alphaRate * absoluteShift;
        // Alpha never drops below 0.1 here; a shift of 1 gives 1 - 0.6 = 0.4.
        float scaleAlpha = 1.0f - (step >= 0.9f ? 0.9f : step);
        child.setAlpha(scaleAlpha);
        
        float rate = shrinkRate * absoluteShift;
        // The shrink is capped at 0.6, so a child is never drawn below 0.4 of its size; a shift of
        // 1 gives rate 0.35 and scale 0.65.
        if (rate >= 0.6f) {
            rate = 0.6f;
        }
        float scale = 1.0f - rate;
        matrix.postScale(scale, scale);
        
        // Zero at the centre and at a shift of plus or minus 1; a shift of -0.5 gives rate 0.175
        // and about -0.044 of the height, lifting the child slightly.
        float transy = (rate * absoluteShift / 2.0f - rate / 2.0f) * height ;
		if (shift > 0) {
			// children below the centre move down and fade out
			matrix.postTranslate(0, shift * height);
			// This overrides the earlier alpha, so a child one full height below is fully
			// transparent.
			if (absoluteShift <= 1  ) {
				child.setAlpha(1 - absoluteShift);		
			} else {
				child.setAlpha(0);
			}
		} else {
			//中央及顶部
			matrix.postTranslate(0, transy);
		}
    
    	// The scale pivots about x 10 and the child's vertical centre.
    	matrix.preTranslate(-10f, -y);
    	matrix.postTranslate(10f, y);
        int[] loc = new int[2];
		getLocationOnScreen(loc);
		matrix.postTranslate(loc[0], loc[1]);

        canvas.setMatrix(matrix);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 263));
        boolean more = super.drawChild(canvas, child, drawingTime);  
        canvas.restoreToCount(saveCount);  
        return more; 
    }    
    
    public void init() {  
        this.setStaticTransformationsEnabled(true);  
        this.setChildrenDrawingOrderEnabled(true);  
        this.setAnimationDuration(400);  
        this.setSpacing(-15);
    } 
	// Children before the selected one keep their order, the rest are drawn in reverse so the selected child is drawn last
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int m = getSelectedItemPosition() - getFirstVisiblePosition();//selected child index
		if(m < 0){
		    return i;
		}
		// Example: 5 children with the selected one at index 2 are drawn as 0, 1, 4, 3, 2.
		if(i >= m){
		     i = (childCount - 1) - i + m;
		}
		return i;
	}
	// every child uses a static transformation
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		return true;
	}
	
	public void setSize(int size){
		// Zero or negative sizes are ignored.
		this.size = size > 0 ? size : this.size;
	}
}
