/*
 * Reports a gallery's scroll state changes and each step by which its children move.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

/**
 * Scroll state 0 is idle, 1 is a touch scroll and 2 is a fling or an animated move.
 */
public interface OnSpinnerScrollListener {

	void onSpinnerStateChanged(KscAbsSpinner spinner, int state);

	/**
	 * dx and dy are the distances the children moved in this step.
	 */
	void onSpinnerScroll(KscAbsSpinner spinner, int dx, int dy, int state);
}
