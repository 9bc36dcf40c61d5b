/*
 * Holds one slide's in and out animations, given either as animation resource ids, where 0 means
 * unset, or as Animation objects. Each check needs both halves of a pair.
 */
package cn.sybedor.tv.uisupport.widget;

import android.view.animation.Animation;

public class SlideItem {
	
	public int inAnimationRes = 0;
	public int outAnimationRes = 0;
	
	public Animation inAnimation;
	public Animation outAnimation;
	
	public SlideItem(int inAnimationRes, int outAnimationRes){
		this.inAnimationRes = inAnimationRes;
		this.outAnimationRes = outAnimationRes;
	}
	
	public boolean hasAnimationRes(){
		return (inAnimationRes != 0 && outAnimationRes != 0);
	}
	
	public boolean hasAnimations(){
		return (inAnimation != null && outAnimation != null);
	}

}
