/*
 * Connects the adapter to the gallery. A data-set observer refreshes itemCount and sets
 * dataChanged, so the next layout rebuilds the children instead of reusing them. It also records
 * the measure specs that children are measured against during layout. It owns the scroll state,
 * whose changes go to the scroll listener and, on reaching idle, to the click listener's
 * onGalleryIdle.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Holds the adapter, the pending selection and the scroll state; BaseGallery lays the children
 * out.
 */
public abstract class KscAbsSpinner extends GalleryView {

	/** Set when the adapter's data changed, so the old children are not reused. */
	boolean dataChanged;
	/**
	 * Last specs given to onMeasure; BaseGallery measures children against them during layout, so
	 * they hold only after a measure pass.
	 */
	int widthMeasureSpec;
	int heightMeasureSpec;
	/** Offset of the selected child's centre from the gallery's centre, kept across layouts. */
	int selectedOffset;
	private int scrollState;
	private OnSpinnerScrollListener scrollListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			// Only the count is refreshed here; the next layout clamps selectedPosition into the
			// new range.
			itemCount = adapter.getCount();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidation is handled as a change: the count is read again and every child is
			// rebuilt.
			onChanged();
		}
	};

	public KscAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			// Unregistering keeps the old adapter from requesting layouts here.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		itemCount = (adapter == null) ? 0 : adapter.getCount();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// The old children are dropped at once, so the next layout cannot reuse them for the new
		// adapter.
		removeChildren(0, getChildCount());
		firstPosition = 0;
		selectedOffset = 0;
		selectedPosition = itemCount > 0 ? 0 : -1;
		requestLayout();
		invalidate();
	}

	/**
	 * Jumps without animation; the selected child is centred at the next layout.
	 */
	public void setSelection(int position) {
		// Not range-checked here; onLayout clamps it into 0..itemCount-1.
		selectedPosition = position;
		selectedOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setOnScrollListener(OnSpinnerScrollListener listener) {
		scrollListener = listener;
	}

	void setScrollState(int state) {
		// Repeated states are ignored, so listeners see only changes: a drag gives 0 to 1, a fling
		// then 1 to 2, and the final centring 2 to 0.
		if (state == scrollState) {
			return;
		}
		scrollState = state;
		if (scrollListener != null) {
			scrollListener.onSpinnerStateChanged(this, state);
		}
		if (state == 0 && clickListener != null) {
			clickListener.onGalleryIdle(this);
		}
	}

	void reportScroll(int dx, int dy) {
		if (scrollListener != null) {
			scrollListener.onSpinnerScroll(this, dx, dy, scrollState);
		}
	}

	// Unlike removeViewsInLayout, this never keeps a child drawing as a disappearing view because
	// its (fill-after) layout animation is still set.
	void removeChildren(int start, int count) {
		// Runs from the last index down so that the indices still to visit stay valid while
		// children are detached.
		for (int i = start + count - 1; i >= start; i--) {
			View child = getChildAt(i);
			detachViewFromParent(i);
			removeDetachedView(child, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		// Takes the full size the parent offers; the children never affect the gallery's own size.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new GalleryLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
