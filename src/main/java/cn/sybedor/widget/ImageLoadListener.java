/*
 * Callback that reruns loadImage on its view after a successful load; failures are ignored, and
 * the key and path it receives are not checked against the view's.
 */
package cn.sybedor.widget;

import android.util.Log;

import cn.sybedor.android.utils.DataChangeListener;

class ImageLoadListener implements DataChangeListener{
    final AutoLoadImageView loadImageView;
    ImageLoadListener(AutoLoadImageView loadImageView) {
        this.loadImageView = loadImageView;
    }
    @Override
    public void onDataChanged(String key, String path,
            boolean success) {
        if (success) {  
            Log.i("AutoLoadImageView", "Loaded");
            loadImageView.loadImage();
        }
    }
}
