/*
 * Interface for anything that can hand back a View to display.
 */
package cn.sybedor.tv.uisupport.widget;

import android.view.View;

public interface ViewProvider {

	public View getView();
}
