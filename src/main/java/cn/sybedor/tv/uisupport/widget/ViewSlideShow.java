/*
 * ViewAnimator that switches children on a timer, choosing at random which registered SlideItem's
 * animations each switch uses. Slide items are kept in a SparseArray by id. showNext and
 * showPrevious pick one item, install its animations, then let ViewAnimator move to the adjacent
 * child. The timer runs only while the window is visible, start has been called and enabled is
 * true. updateHandler must be called after any of these changes, to post or cancel the message
 * that SlideShowHandler handles.
 */
package cn.sybedor.tv.uisupport.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

import java.util.Random;

public class ViewSlideShow extends ViewAnimator{
	
	private int previousIndex;
	private int currentIndex;
	
	private SparseArray slideShowList;
	
	int slideInterval = 3000;
	private boolean autoStart = false;
	boolean running = false;
	private boolean started = false;
	private boolean windowVisible = false;
	boolean enabled = true;
	
    private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    
    Handler handler = new SlideShowHandler(this);
	
	public ViewSlideShow(Context context) {
		super(context);
	}

	public ViewSlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	/**
	 * position is a key of the sparse array, not an index. Resource ids win when an item has both
	 * kinds. A missing key, or an item with neither complete pair, leaves the current animations
	 * in place.
	 */
	private void showSlideAt(int position) {
		SlideItem anim = (SlideItem) slideShowList.get(position);
		if (anim != null && anim.hasAnimationRes())
			setAnimationResources(anim.inAnimationRes, anim.outAnimationRes);
		else if (anim != null && anim.hasAnimations())
			setAnimations(anim.inAnimation, anim.outAnimation);
	}
	
	// Starts or stops the periodic slide messages when the running state changes.
	void updateHandler() {
        // running records whether a message is pending, so a repeated call with the same state
        // posts nothing twice. The first step waits only slideInterval; later steps also add the
        // animation time.
        boolean should = windowVisible && started && enabled;
        if (should != running) {
            if (should) {
                Message message = handler.obtainMessage(SlideShowHandler.MSG_SLIDE);
                handler.sendMessageDelayed(message, slideInterval);
            } else {
            	handler.removeMessages(SlideShowHandler.MSG_SLIDE);
            }
            running = should;
        }
    }
	
	public void clearSlideShowList() {
		if (slideShowList != null)
			slideShowList.clear();	
	}
	
	public void setAnimationResources(int in, int out){
		setInAnimation(getContext(), in);
		setOutAnimation(getContext(), out);
	}
	
	public void putSlideShow(int id, SlideItem animation) {
		if (slideShowList == null)
			slideShowList = new SparseArray();
		slideShowList.put(id, animation);
	}
	
	public void setAnimations(Animation in, Animation out){
		setInAnimation(in);
		setOutAnimation(out);
	}
	
	/**
	 * Picks a random index into the sparse array, drawing again while it matches the last one,
	 * unless there is a single item. With three items and current index 1, a draw of 1 is rejected
	 * and a draw of 2 shows the item at keyAt(2).
	 */
	public void showRandom() {
		if (slideShowList != null && slideShowList.size() > 0) {
			Random r = new Random();
			do {
				previousIndex = currentIndex;

				currentIndex = r.nextInt(slideShowList.size());
			} while (previousIndex == currentIndex && slideShowList.size() > 1);
			showSlideAt(slideShowList.keyAt(currentIndex));
		} else {
			Log.e("ViewSlideShow", "SlideShowList is null or 0.");
		}
	}
	
	/**
	 * Marks the show as started; no slide is posted until the window is visible and enabled is
	 * true.
	 */
	public void start() {
		started = true;
		updateHandler();
	}
	
	public SparseArray getSlideShowList() {
		return slideShowList;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // This registration is paired with unregisterReceiver in onDetachedFromWindow, so each
        // attach must be matched by a detach.
        getContext().registerReceiver(screenReceiver, filter);
        
        if (autoStart) {
        	start();
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing windowVisible before updateHandler cancels any pending slide, so no message
		// reaches a detached view.
		windowVisible = false;
        getContext().unregisterReceiver(screenReceiver);
        updateHandler();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Any visibility other than VISIBLE, such as INVISIBLE or GONE, pauses the timer.
		windowVisible = (visibility == View.VISIBLE);
		updateHandler();
	}
	
	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}
	
	/**
	 * Sets the listener only on the animation installed now. A later switch that installs a
	 * different Animation object leaves that object without it.
	 */
	public void setInAnimationListener(Animation.AnimationListener listener) {
		Animation anim = getInAnimation();
		if (anim != null)
			anim.setAnimationListener(listener);
	}
	
	public void setOutAnimationListener(Animation.AnimationListener listener) {
		Animation anim = getOutAnimation();
		if (anim != null)
			anim.setAnimationListener(listener);
	}
	
	/**
	 * Read each time a slide is posted, so a change applies from the next step.
	 */
	public void setSlideInterval(int interval) {
		this.slideInterval = interval;
	}

	@Override
	public void showNext() {
		// The random choice only picks the animations; the child shown is still the next one in
		// ViewAnimator order.
		showRandom();
		super.showNext();
	}

	@Override
	public void showPrevious() {
		// Here too the animations are random, but the child shown is the previous one in order.
		showRandom();
		super.showPrevious();
	}
}
