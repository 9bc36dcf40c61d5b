/*
 * Registers four enter and exit animation pairs on a ViewSlideShow under show types 3001 to 3004,
 * and can clear them again; each SlideItem pairs an enter resource with an exit resource.
 */
package cn.sybedor.utils;

import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.uisupport.widget.SlideItem;
import cn.sybedor.tv.uisupport.widget.ViewSlideShow;

public class TransitionHelper {
	public static SlideItem createAnimation(int in, int out) {
		return new SlideItem(in, out);
	}
	
	public static void registerAnimations(ViewSlideShow slideShow) {
		SlideItem item1 = createAnimation(R.anim.fade_in,
										  R.anim.fade_out);
		SlideItem item2 = createAnimation(R.anim.zoom_enter,
										  R.anim.fade_out);
		SlideItem item3 = createAnimation(R.anim.push_left_in,
										  R.anim.push_left_out);
		SlideItem item4 = createAnimation(R.anim.push_right_in,
										  R.anim.push_right_out);
		// 3002 reuses fade_out as its exit, so it differs from 3001 only in how the next view
		// enters.
		putAnimation(slideShow, 3001, item1);
		putAnimation(slideShow, 3002, item2);
		putAnimation(slideShow, 3003, item3);
		putAnimation(slideShow, 3004, item4);
	}
	
	public static void putAnimation(ViewSlideShow slideShow, int showType, SlideItem item) {
		slideShow.putSlideShow(showType, item);
	}
	
	public static void clearAnimations(ViewSlideShow slideShow) {
		slideShow.clearSlideShowList();
	}
}
