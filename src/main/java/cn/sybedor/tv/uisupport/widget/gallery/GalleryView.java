/*
 * Holds the adapter, the positions and the listeners shared by the gallery classes. Subclasses
 * keep firstPosition, selectedPosition and itemCount current and call checkSelectionChanged after
 * each change. The notifier compares against the last reported position, so repeated calls for one
 * selection report it once.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter and one of which is selected. Positions are
 * adapter positions; child i shows position firstPosition + i.
 */
public abstract class GalleryView extends ViewGroup {

	Adapter adapter;
	int itemCount;
	int firstPosition;
	/**
	 * -1 means nothing is selected.
	 */
	int selectedPosition = -1;
	boolean inLayout;
	OnGalleryItemClickListener clickListener;
	private OnGalleryItemSelectedListener selectedListener;
	/**
	 * Last position given to the listener; starting at -1 means the first real selection is
	 * reported but an initial empty one is not.
	 */
	private int notifiedPosition = -1;

	// Reports the selection once per change; during layout it is posted, so the listener may
	// change views freely.
	private final Runnable selectionNotifier = new Runnable() {
		@Override
		public void run() {
			// Checked on both the posted and the direct path, so the same selection is never
			// reported twice.
			if (notifiedPosition == selectedPosition) {
				return;
			}
			// Recorded even without a listener, so a listener set later is not told about the
			// current selection.
			notifiedPosition = selectedPosition;
			if (selectedListener == null) {
				return;
			}
			if (selectedPosition >= 0 && itemCount > 0) {
				selectedListener.onItemSelected(GalleryView.this, getSelectedView(),
						selectedPosition, adapter.getItemId(selectedPosition));
			} else {
				selectedListener.onNothingSelected(GalleryView.this);
			}
		}
	};

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnGalleryItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnItemSelectedListener(OnGalleryItemSelectedListener listener) {
		selectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	public Object getItemAtPosition(int position) {
		return (adapter == null || position < 0) ? null : adapter.getItem(position);
	}

	View getSelectedView() {
		// Null when the selected position is not laid out, since getChildAt returns null out of
		// range.
		return getChildAt(selectedPosition - firstPosition);
	}

	void checkSelectionChanged() {
		if (inLayout) {
			// A posted run reads the fields when it runs, so several changes within one layout
			// report only the final selection.
			post(selectionNotifier);
		} else {
			selectionNotifier.run();
		}
	}

	void performItemClick(View view, int position) {
		if (clickListener != null) {
			clickListener.onGalleryItemClick(this, view, position, adapter.getItemId(position));
		}
	}

	// A layout animation waits until there are items to animate.
	@Override
	protected boolean canAnimate() {
		return super.canAnimate() && itemCount > 0;
	}
}
