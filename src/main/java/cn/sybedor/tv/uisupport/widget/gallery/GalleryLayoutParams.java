/*
 * Layout parameters the gallery gives to adapter children that come without their own.
 */
package cn.sybedor.tv.uisupport.widget.gallery;

import android.view.ViewGroup;

public class GalleryLayoutParams extends ViewGroup.LayoutParams {

	public GalleryLayoutParams(int width, int height) {
		super(width, height);
	}
}
