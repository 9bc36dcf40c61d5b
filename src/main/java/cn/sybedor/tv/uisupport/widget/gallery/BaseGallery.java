/*
 * Lays adapter children along one axis around the selected child and moves them in response to
 * keys, touch and a Scroller. A layout places the selected child at selectedOffset from the centre
 * and fills outward. trackMotionScroll shifts every child, drops those that left the view, refills
 * the gap and makes the child nearest the centre the selection. Flings and animated moves are
 * driven frame by frame by the flinger runnable, which ends in scrollIntoSlots. isVertical alone
 * picks the axis, and every geometric helper reads it.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

/**
 * A gallery that keeps its selected child centred. Keys, touch scrolls and flings move the
 * children; the child nearest the centre becomes the selection, and when a movement ends the
 * selection is scrolled into the centre. CoverFlowGallery does the same along the vertical axis.
 */
public class BaseGallery extends KscAbsSpinner {

	/**
	 * Gap in pixels between neighbouring children, added as each neighbour is filled in; 0 until
	 * set.
	 */
	private int spacing;
	/**
	 * Milliseconds of an animated centring move; a quarter of it is each half of the edge bounce.
	 */
	private int animationDuration = 400;
	private boolean feedbackBack;
	/**
	 * Pairs a center or enter release with a press that onKeyDown saw.
	 */
	private boolean invokeKeyDown;
	private Scroller scroller;
	private GestureDetector gestures;
	/**
	 * Scroller position at the previous frame; the children move by the difference from the
	 * current position.
	 */
	private int lastFlingPos;
	/** Children of the last layout by position, reused while the data is unchanged. */
	private final SparseArray<View> recycler = new SparseArray<View>();

	// One frame of a fling or an animated move; the scroller counts along x for either axis.
	private final Runnable flinger = new Runnable() {
		@Override
		public void run() {
			// Advances the scroller to now; the position is still applied on the final frame, so
			// no distance is lost.
			scroller.computeScrollOffset();
			int pos = scroller.getCurrX();
			// Example: if the scroller went from 120 to 150 since the last frame, the children
			// move by 30.
			trackMotionScroll(pos - lastFlingPos);
			lastFlingPos = pos;
			// Once finished, the selection is centred; that may start another animated move, which
			// posts this runnable again.
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				scrollIntoSlots();
			}
		}
	};

	public BaseGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Because this runs inside the superclass constructor, an override in a subclass runs
		// before that subclass's own field initialisers.
		setupView();
	}

	/**
	 * Called from the constructors; subclasses set their spacing, duration and animations here.
	 */
	public void setupView() {
		scroller = new Scroller(getContext());
		gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a fling or an animated move at once, so the finger takes over from
				// where the children are.
				scroller.forceFinished(true);
				removeCallbacks(flinger);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Keeps a scrolling parent from taking the gesture away once the gallery is being
				// dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
				setScrollState(1);
				// GestureDetector reports the distance as old minus new position, so it is
				// negated: a finger moving left by 10 gives dx 10 and moves the children by -10,
				// bringing later items in.
				trackMotionScroll((int) -(isVertical() ? dy : dx));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Only the velocity along the main axis is used; the scroller runs along x for
				// either axis.
				startMotion(0, (int) (isVertical() ? vy : vx));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Hit-tests the children's hit rectangles.
				int index = childAt((int) e.getX(), (int) e.getY());
				if (index < 0) {
					return false;
				}
				// A tap on the selected child clicks it. A tap on any other child only scrolls it
				// toward the centre, and it becomes selected as it passes the middle.
				if (firstPosition + index == selectedPosition) {
					performItemClick(getChildAt(index), selectedPosition);
				}
				scrollToChild(index);
				return true;
			}
		});
		// With long press disabled, a held finger goes straight into scrolling.
		gestures.setIsLongpressEnabled(false);
		setFocusable(true);
		// The gallery keeps the focus itself, so removing a child never moves it elsewhere.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Makes the framework ask getChildStaticTransformation for each child as it is drawn.
		setStaticTransformationsEnabled(true);
	}

	boolean isVertical() {
		return false;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		requestLayout();
	}

	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	public void setScrollInterpolator(Interpolator interpolator) {
		// Only flings and moves started after this call use the interpolator.
		scroller = new Scroller(getContext(), interpolator);
	}

	/**
	 * When set, a key that would move past either end nudges the selected child instead.
	 */
	public void setFeedBackBackAnimation(boolean enable) {
		feedbackBack = enable;
	}

	public int getCenterOfGallery() {
		// Centre of the padded area: with width 1280 and padding 40 on each side, (40 + 1240) / 2
		// = 640.
		return (galleryStart() + galleryEnd()) / 2;
	}

	public int getCenterOfView(View view) {
		return (start(view) + end(view)) / 2;
	}

	/**
	 * The area in which a tap hits the child.
	 */
	public Rect getChildFrame(View child) {
		Rect frame = new Rect();
		child.getHitRect(frame);
		return frame;
	}

	private int start(View view) {
		return isVertical() ? view.getTop() : view.getLeft();
	}

	private int end(View view) {
		return isVertical() ? view.getBottom() : view.getRight();
	}

	private int galleryStart() {
		return isVertical() ? getPaddingTop() : getPaddingLeft();
	}

	private int galleryEnd() {
		return isVertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While inLayout is set, selection reports are posted instead of run.
		inLayout = true;
		// With no items, every child is removed and nothing is selected.
		if (itemCount == 0) {
			removeChildren(0, getChildCount());
			firstPosition = 0;
			selectedPosition = -1;
		} else {
			// The selected child is laid out first, at its old offset from the centre, and the
			// others are added around it until the gallery is full.
			selectedPosition = Math.max(0, Math.min(selectedPosition, itemCount - 1));
			// The old children are stashed by adapter position so that addChild can reattach them
			// instead of asking the adapter.
			for (int i = 0; i < getChildCount(); i++) {
				recycler.put(firstPosition + i, getChildAt(i));
			}
			// Detaching takes the stashed children out of the group without fully removing them,
			// so they can be reattached cheaply.
			detachAllViewsFromParent();
			// addChild makes the selected child child 0, so firstPosition must equal the
			// selection; fillToStart then lowers it as it prepends.
			firstPosition = selectedPosition;
			View selected = addChild(selectedPosition, 0, true);
			// Example: with the centre at 640 and selectedOffset -20, a child laid at 0..200
			// (centre 100) is moved by 520, so its centre is 620.
			offset(selected, getCenterOfGallery() + selectedOffset - getCenterOfView(selected));
			fillToEnd();
			fillToStart();
			// Stashed children that this pass did not reuse are now removed for good.
			for (int i = 0; i < recycler.size(); i++) {
				removeDetachedView(recycler.valueAt(i), false);
			}
			recycler.clear();
		}
		// Only this pass ignored the stash; later layouts reuse children again.
		dataChanged = false;
		invalidate();
		// Reports a clamped or cleared selection; the report is posted because inLayout is still
		// set.
		checkSelectionChanged();
		inLayout = false;
	}

	/**
	 * Adds the child for position with its start (atEnd) or its end at edge on the main axis,
	 * centred on the other axis.
	 */
	private View addChild(int position, int edge, boolean atEnd) {
		// After a data change, the child at a position may show other data, so the adapter makes a
		// new one.
		View child = dataChanged ? null : recycler.get(position);
		// -1 appends and 0 prepends, which keeps child i at position firstPosition + i.
		int index = atEnd ? -1 : 0;
		if (child != null) {
			recycler.remove(position);
			attachViewToParent(child, index, child.getLayoutParams());
		} else {
			child = adapter.getView(position, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, index, lp != null ? lp : generateDefaultLayoutParams(), true);
		}
		child.setSelected(position == selectedPosition);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// Measured against the gallery's own specs minus its padding, honouring the width and
		// height the child asks for.
		child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
				getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		// Example: prepending before edge 300 a child 200 wide places its start at 100.
		int start = atEnd ? edge : edge - (isVertical() ? h : w);
		if (isVertical()) {
			// Centres on the cross axis: with width 1280, padding 40 and 0 and a child 200 wide,
			// left is (1280 + 40 - 0 - 200) / 2 = 560, so the child's centre is at 660, the middle
			// of 40..1280.
			int left = (getWidth() + getPaddingLeft() - getPaddingRight() - w) / 2;
			child.layout(left, start, left + w, start + h);
		} else {
			int top = (getHeight() + getPaddingTop() - getPaddingBottom() - h) / 2;
			child.layout(start, top, start + w, top + h);
		}
		return child;
	}

	private void fillToEnd() {
		int n = getChildCount();
		// Needs at least one child; the next child starts one spacing after the last child's end.
		int edge = end(getChildAt(n - 1)) + spacing;
		// Stops once a child reaches past the padded end or the adapter runs out, so the last
		// child may show only in part.
		for (int position = firstPosition + n; edge <= galleryEnd() && position < itemCount; position++) {
			edge = end(addChild(position, edge, true)) + spacing;
		}
	}

	private void fillToStart() {
		int edge = start(getChildAt(0)) - spacing;
		// Stops at item 0, or once a child reaches the padded start.
		while (edge > galleryStart() && firstPosition > 0) {
			firstPosition--;
			edge = start(addChild(firstPosition, edge, false)) - spacing;
		}
	}

	private void offset(View child, int delta) {
		if (isVertical()) {
			child.offsetTopAndBottom(delta);
		} else {
			child.offsetLeftAndRight(delta);
		}
	}

	/**
	 * Moves the children by delta along the main axis (negative brings later items in), drops
	 * those that left the gallery, fills the gap and selects the child nearest the centre.
	 */
	private void trackMotionScroll(int delta) {
		int n = getChildCount();
		if (n == 0 || delta == 0) {
			return;
		}
		// A clamped move means an end item reached the centre, so a running fling stops instead of
		// pushing on.
		int moved = limitMotion(delta);
		if (moved != delta) {
			scroller.forceFinished(true);
		}
		for (int i = 0; i < n; i++) {
			offset(getChildAt(i), moved);
		}
		if (moved < 0) {
			int gone = 0;
			// Counts children wholly before the start, from the front; the last child is always
			// kept, so the gallery never empties here.
			while (gone < n - 1 && end(getChildAt(gone)) < galleryStart()) {
				gone++;
			}
			removeChildren(0, gone);
			// firstPosition advances with the removals, so child i still shows firstPosition + i.
			firstPosition += gone;
			fillToEnd();
		} else {
			int keep = n;
			// Trims children wholly past the end, from the back, again always keeping one.
			while (keep > 1 && start(getChildAt(keep - 1)) > galleryEnd()) {
				keep--;
			}
			removeChildren(keep, n - keep);
			fillToStart();
		}
		selectCenterChild();
		// Reports the clamped distance, on the axis the gallery moves along.
		reportScroll(isVertical() ? 0 : moved, isVertical() ? moved : 0);
		invalidate();
	}

	// The first and the last item stop at the centre.
	private int limitMotion(int delta) {
		// Picks the last item when later items are coming in and item 0 otherwise; getChildAt
		// gives null while that item is not laid out, and then the move is not limited.
		View extreme = getChildAt((delta < 0 ? itemCount - 1 : 0) - firstPosition);
		if (extreme == null) {
			return delta;
		}
		int room = getCenterOfGallery() - getCenterOfView(extreme);
		// Example: moving by -50 while the last item's centre is 30 past the gallery's centre
		// gives room -30, so the children move by only -30; once that centre is at or before the
		// gallery's centre, room clamps to 0 and nothing moves.
		return delta < 0 ? Math.max(Math.min(room, 0), delta) : Math.min(Math.max(room, 0), delta);
	}

	private void selectCenterChild() {
		int center = getCenterOfGallery();
		int best = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (Math.abs(getCenterOfView(getChildAt(i)) - center)
					< Math.abs(getCenterOfView(getChildAt(best)) - center)) {
				best = i;
			}
		}
		View old = getSelectedView();
		View child = getChildAt(best);
		if (child != old) {
			if (old != null) {
				old.setSelected(false);
			}
			child.setSelected(true);
			selectedPosition = firstPosition + best;
			checkSelectionChanged();
		}
		// Set even when the selection did not change, so the next layout puts the children back
		// where scrolling left them.
		selectedOffset = getCenterOfView(child) - center;
	}

	/**
	 * With velocity 0 this animates a move by distance over the animation duration; otherwise it
	 * flings.
	 */
	private void startMotion(int distance, int velocity) {
		removeCallbacks(flinger);
		// Every motion starts the scroller at 0, so the first frame moves by the full current
		// position.
		lastFlingPos = 0;
		if (velocity != 0) {
			// Unbounded both ways; limitMotion stops the children at the ends and then forces the
			// scroller to finish.
			scroller.fling(0, 0, velocity, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
		} else {
			scroller.startScroll(0, 0, distance, 0, animationDuration);
		}
		// State 2 lasts until scrollIntoSlots finds nothing left to centre.
		setScrollState(2);
		postOnAnimation(flinger);
	}

	// Starts an animated move that centres child index; false when there is nothing to move.
	private boolean scrollToChild(int index) {
		View child = getChildAt(index);
		// Distance that brings the child's centre onto the gallery's centre; a positive value
		// moves the children toward the end, and a child not laid out gives 0.
		int distance = (child == null) ? 0 : getCenterOfGallery() - getCenterOfView(child);
		if (distance != 0) {
			startMotion(distance, 0);
		}
		return distance != 0;
	}

	// Ends a movement: centres the selected child, then reports idle.
	private void scrollIntoSlots() {
		// Also reached from the flinger; once an animated move has centred the selection, the
		// distance is 0 and the state turns idle.
		if (!scrollToChild(selectedPosition - firstPosition)) {
			selectedOffset = 0;
			setScrollState(0);
		}
	}

	private int childAt(int x, int y) {
		// Searches from the last child down, so where children overlap, the one added last wins.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildFrame(getChildAt(i)).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		// A release that started no fling still has to centre the selection and go idle; after a
		// fling, the flinger does that when it finishes.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			scrollIntoSlots();
		}
		return handled;
	}

	/**
	 * The gallery takes every key itself, also when it is sent here without the focus.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Goes straight to this view's onKeyDown and onKeyUp, without ViewGroup routing the key to
		// a focused child.
		return event.dispatch(this, null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// step is -1 for left (up when vertical), 1 for right (down when vertical) and 0 for any
		// other key.
		int step = keyCode == (isVertical() ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_LEFT) ? -1
				: keyCode == (isVertical() ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT) ? 1 : 0;
		View selected = getSelectedView();
		if (step != 0 && selected != null) {
			int target = selectedPosition + step;
			if (target >= 0 && target < itemCount) {
				// If the target child is not laid out or is already centred, the key goes on to
				// the superclass.
				if (scrollToChild(target - firstPosition)) {
					return true;
				}
			} else if (feedbackBack) {
				// Past either end with bouncing off, the key likewise goes on to the superclass.
				bounce(selected, step);
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			invokeKeyDown = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Center and enter click on their release, and only after their press reached this gallery.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && invokeKeyDown) {
			invokeKeyDown = false;
			View selected = getSelectedView();
			if (selected != null) {
				performItemClick(selected, selectedPosition);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	// The child moves a tenth of its size the way the key points, and back.
	private void bounce(View child, int step) {
		// Example: step 1 on a child 300 wide gives d 30; with the default duration of 400, each
		// half of the nudge takes 100 ms.
		int d = step * (isVertical() ? child.getHeight() : child.getWidth()) / 10;
		Animation nudge = isVertical() ? new TranslateAnimation(0, 0, 0, d) : new TranslateAnimation(0, d, 0, 0);
		nudge.setDuration(animationDuration / 4);
		// One reversed repeat plays the move back, so the child ends where it started.
		nudge.setRepeatMode(Animation.REVERSE);
		nudge.setRepeatCount(1);
		child.startAnimation(nudge);
	}
}
