/*
 * Layout animation controller whose animation is set to fill after, so children stay at the
 * animation's end state.
 */
package cn.sybedor.widget;

import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

public class FillAfterLayoutController extends LayoutAnimationController{
    public FillAfterLayoutController(Animation animation){
        super(animation);
    }

    @Override
    public void setAnimation(Animation animation){
        this.mAnimation = animation;
        mAnimation.setFillAfter(true);
    }
}
