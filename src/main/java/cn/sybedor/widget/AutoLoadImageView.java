/*
 * Image view that fills itself from a shared image cache: callers set the source path and key,
 * target size and photo type, then call loadImage. A lookup that returns nothing shows the default
 * resource instead, and the attached ImageLoadListener calls loadImage again once a load succeeds,
 * so the image appears after an asynchronous fetch.
 */
package cn.sybedor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.sybedor.android.utils.DataChangeListener;
import cn.sybedor.tv.tvbox.TVBoxApplication;
import cn.sybedor.utils.RotateImageCache;

public class AutoLoadImageView extends ImageView{
	private RotateImageCache imageLoader;

	private String path;
	private String account;
	private String key;
	private int targetWidth;
	private int targetHeight;
	/**
	 * Minus one means no default; loadImage shows a fallback only for values above zero.
	 */
	private int defaultImageResource = -1;
	private int photoType;
	/**
	 * Passed to every cache lookup; it reruns loadImage on this view when the cache reports a
	 * successful load.
	 */
	DataChangeListener loadCallback = new ImageLoadListener(this);
	
	private boolean scrolling;
	public AutoLoadImageView(Context context) {
		super(context);
	}

	public AutoLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void loadImage(){
	    // The cache and account are fetched again on every call rather than kept from
	    // construction.
	    imageLoader = TVBoxApplication.getThumbManager();
        account = TVBoxApplication.getCurrentAccount();
		Drawable drawable = null;
		// the photo type selects which lookup of the image cache is used
		switch(photoType){
		case 0:
			drawable = imageLoader.loadDrawable(key, targetWidth, targetHeight, ImageView.ScaleType.CENTER_CROP, path, loadCallback);
			break;
		case 1:
			drawable = imageLoader.loadDrawableForAccount(key, targetWidth, targetHeight, ImageView.ScaleType.CENTER_CROP, account, path, loadCallback);
			break;
		case 2:
			drawable = imageLoader.loadThumbnail(key, targetWidth, targetHeight, ImageView.ScaleType.CENTER_CROP, path, loadCallback);
			break;
		}
		// Photo types other than 0, 1 or 2 match no case and leave drawable null, so they end in
		// the fallback branch too.
		if(drawable != null){
		    Log.i("AutoLoadImageView","auto drawable");
			setScaleType(ScaleType.CENTER_CROP);    
			this.setImageDrawable(drawable);
		} else {
		    Log.i("AutoLoadImageView","auto drawable null");
			// With no default resource set, the current image is left as it is.
			if(defaultImageResource > 0){
				setScaleType(ScaleType.FIT_XY);
				setImageResource(defaultImageResource);
			} 
		}
	}
	
	public void setTargetSize(int w, int h){
		targetWidth = w;
		targetHeight = h;
	}
	
	public void setSource(String path, String key){
		this.path = path;
		this.key = key;
	}

	public String getKey(){
		return this.key;
	}
	public String getPath(){
		return this.path;
	}
	
	public int getPhotoType(){
		return this.photoType;
	}
	
	public void setDefaultImageResource(int defaultImageResource) {
		this.defaultImageResource = defaultImageResource;
		// The default image is shown at once, before any load is tried.
		setImageResource(this.defaultImageResource);
	}
	
	public void setIsScroll(boolean scroll){
		this.scrolling = scroll;
	}
	
	public void setPhotoType(int type){
		this.photoType = type;
	}
}
