/*
 * Plays a full-screen image slideshow above a gallery strip, for either a local MediaStore bucket
 * or a remote folder list chosen by intent extras. initData reads settings and calls loadData,
 * which starts a loader. The loader's cursor goes into the gallery adapter in onCursorLoaded, and
 * the activity closes if that cursor is empty. Gallery selection and scroll-state callbacks track
 * the direction of travel, choose the slide animations and count visits per position in
 * positionMap. The Menu key shows a list of ActionId entries for play, stop, scale mode, rotation
 * and back. Subclasses supply the drawables and rotation, and react when the slideshow stops.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.provider.FileProviderUris;
import cn.sybedor.android.provider.FileType;
import cn.sybedor.android.provider.RefreshPolicy;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.utils.DataChangeListener;
import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.tv.tvbox.adapter.ActionAdapter;
import cn.sybedor.tv.tvbox.adapter.CursorGalleryAdapter;
import cn.sybedor.tv.tvbox.adapter.KssCursorAdapter;
import cn.sybedor.tv.tvbox.adapter.LocalCursorAdapter;
import cn.sybedor.tv.tvbox.media.ActionId;
import cn.sybedor.tv.tvbox.media.RefreshCursorLoader;
import cn.sybedor.tv.uisupport.widget.ImageSlideShow;
import cn.sybedor.tv.uisupport.widget.ItemScaleGallery;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;
import cn.sybedor.tv.uisupport.widget.gallery.KscAbsSpinner;
import cn.sybedor.tv.uisupport.widget.gallery.OnGalleryItemSelectedListener;
import cn.sybedor.tv.uisupport.widget.gallery.OnSpinnerScrollListener;
import cn.sybedor.utils.PhotoSettings;
import cn.sybedor.utils.RotateImageCache;
import cn.sybedor.utils.TransitionHelper;

import java.util.ArrayList;

public abstract class SlideShowActivity extends TitleBarActivity implements
AdapterView.OnItemClickListener, OnGalleryItemSelectedListener, OnSpinnerScrollListener {

	/**
	 * Default size, replaced in initData by the HD or normal pair depending on the photo-quality
	 * setting.
	 */
	public int imageWidth = Dimens.NORMAL_WIDTH;
	
	public int imageHeight = Dimens.NORMAL_HEIGHT;
	
	/**
	 * SlideImage
	 */
	public ImageSlideShow slideShowView;
	
	/**
	 * CenterGallery
	 */
	public ItemScaleGallery gallery;
	/**
	 * Gallery Container
	 */
	private View galleryContainer;
	/**
	 * CenterGallery Adapter
	 */
	CursorGalleryAdapter adapter;
	/**
	 * 当前是否播放模式
	 */
	boolean isPlaying = false;
	
	/**
	 * Picks which pair of scale types applyScaleType uses; scaleMode then picks within the pair.
	 */
	public boolean fitInside = false;
	
	/**
	 * 上一次位置
	 */
	public int lastPosition = 0;
	
	/**
	 * Gallery是否在滚动
	 */
	public boolean isScrolling = false;
	
	/**
	 * 是否向前
	 */
	public boolean isForward = true;

	private RotateImageCache dataCache;
	
	/**
	 * Cleared by the first showImage, so only that image skips the transition.
	 */
	private boolean isFirstImage = true;

	/**
	 * Flipped by Center or Enter while not playing; start and stop set it directly.
	 */
	private boolean galleryVisible = false;
	
	private String accountName;
	private long createTime;
	private String parentPath;
	private boolean isLocal;
	private String bucketId;
	
	private ListView menuList;
	
	private ArrayList menuItems;
	
	private boolean isExiting = false;

	private Cursor cursor;

	private ActionAdapter menuAdapter;

	/**
	 * Each code matches a case in reportMenuAction and onItemClick, for example 1026 plays and
	 * 1027 stops.
	 */
	private ActionId playItem = new ActionId(1026);
	
	private ActionId stopItem = new ActionId(1027);
	
	private ActionId backItem = new ActionId(1000);
	
	private ActionId exitFullScreenItem = new ActionId(1028);
	
	private ActionId fullScreenItem = new ActionId(1029);
	
	private ActionId rotateLeftItem = new ActionId(1030);
	
	private ActionId rotateRightItem = new ActionId(1031);

	/**
	 * Either 0 or 1, read from PhotoSettings and set again from the menu; 0 shows the full-screen
	 * entry and 1 shows the exit entry.
	 */
	private int scaleMode = 0;

	/**
	 * Receives the message codes sent by startSlideshow and stopSlideshow.
	 */
	Handler uiHandler = new SlideShowHandler(this);

	private final DataChangeListener imageLoadListener = new ImageLoadCallback(
			this);
	
	/**
	 * Maps a gallery position to the counter value at its latest recording; created in onCreate.
	 */
	public SparseIntArray positionMap;
	
	protected abstract Drawable getImageDrawable(String cacheKey, String path, DataChangeListener listener);

	protected abstract void onItemViewSelected(View v);

	protected void setAdapter(CursorGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * A null drawable falls back to the default image. The first call fills the current view
	 * directly, with no transition. Later calls fill the next view and hand the drawable to
	 * slideShowView so it animates in. The key tag lets refreshImage find the view again.
	 */
	protected void showImage(String key, String path) {
		Drawable drawable = getImageDrawable(key, path,
				this.imageLoadListener);
		
		if (drawable == null) {
			drawable = getResources().getDrawable(R.drawable.icon_default_image);
		}
		
		if (this.isFirstImage) {
			this.isFirstImage = false;
			ImageView imageView = (ImageView) this.slideShowView.getCurrentView();
			Logger.info(tag, "drawable mIsFirstTime");
			applyScaleType(imageView);
			imageView.setTag(key);
			imageView.setImageDrawable(drawable);
		} else {
			Logger.info(tag, "drawable next");
			ImageView imageView = (ImageView) this.slideShowView.getNextView();
			applyScaleType(imageView);
			imageView.setTag(key);
			this.slideShowView.setImageDrawable(drawable);

		}
	}

	/**
	 * With fitInside false, mode 0 crops to fill (CENTER_CROP) and mode 1 fits (FIT_CENTER). With
	 * fitInside true, mode 0 is FIT_CENTER and mode 1 is CENTER_INSIDE.
	 */
	private void applyScaleType(ImageView imageView) {
		if (fitInside) {
			imageView.setScaleType((scaleMode == 0) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_INSIDE);
		} else {
			imageView.setScaleType((scaleMode == 0) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
		}
	}
	
	/**
	 * Drops the cached entry for key, stores the new rotation for it, clears the adapter's
	 * scrolling flag and then redraws whichever slide view is tagged with key.
	 */
	protected void selectImage(String key, String path, int rotation) {
		this.dataCache.invalidate(key);
		this.dataCache.updateRotation(key,
				path, rotation);
		this.adapter.setScrolling(false);
		refreshImage(key, path);
	}
	
	/**
	 * Only a view still inside slideShowView with this tag is updated; if the image has moved out,
	 * nothing happens.
	 */
	protected void refreshImage(String key, String path) {
		ImageView imageView = (ImageView) this.slideShowView.findViewWithTag(key);
		
		if (imageView != null) {
			imageView.setImageDrawable(getImageDrawable(key, path, imageLoadListener));
		}
	}

	@Override
	public void initData() {
		// The progress shown here is dismissed in onCursorLoaded, once loading ends.
		showProgress(R.string.loading);
		this.dataCache = TVBoxApplication.getThumbManager();
		accountName = TVBoxApplication.getCurrentAccount();
		
		Intent intent = getIntent();
		createTime = intent.getLongExtra("create_time", 0);
		parentPath = intent.getStringExtra("parent_path");
		isLocal = intent.getBooleanExtra("is_local", false);
		bucketId = intent.getStringExtra("bucket_id");
		
		scaleMode = PhotoSettings.getInstance().getPhotoViewMode();
		// HD mode switches the image's width and height as a pair.
		if (PhotoSettings.getInstance().isPhotoHeightQuality()) {
			imageHeight = Dimens.HD_HEIGHT;
			imageWidth = Dimens.HD_WIDTH;
		} else {
			imageHeight = Dimens.NORMAL_HEIGHT;
			imageWidth = Dimens.NORMAL_WIDTH;
		}
		
		loadData();
	}
	
	/**
	 * The counter rises on each call, so a later visit overwrites an earlier one. For example,
	 * selecting 3, then 5, then 3 leaves 3→3 and 5→2.
	 */
	protected void recordPosition(int position) {
		positionCounter++;
		positionMap.put(position, positionCounter);
	}
	
	@Override
	public void onItemSelected(GalleryView parent, View view,
			int position, long id) {
		// An equal position counts as forward, so reselecting keeps the left-slide animations.
		if (position >= this.lastPosition) {
			this.isForward = true;
		} else {
			this.isForward = false;
		}
		
		this.lastPosition = position;
		onItemViewSelected(view);
		
		// Records only while idle and not playing. The end of a scroll records through
		// onSpinnerStateChanged instead.
		if (!this.isScrolling && !isPlaying) {
			recordPosition(position);
		}
	}
	
	/**
	 * Replaces adapter with one that matches the source. setupGallery hands adapter to the
	 * gallery, so the gallery shows this adapter only if loadData has already run. The bundle
	 * carries the URI, selection and order to onCreateLoader.
	 */
	public void loadData() {
		Uri uri;

		Bundle bundle = new Bundle();
		if (isLocal) {
			adapter = new LocalCursorAdapter(this, null);
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			final String sortOrder;
			sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
			// sqlEscapeString quotes the id so it is compared as a string literal; String.valueOf
			// turns a null bucketId into the text "null".
			String selection = MediaStore.Images.ImageColumns.BUCKET_ID
					+ " = " + DatabaseUtils.sqlEscapeString(String.valueOf(bucketId));
			bundle.putString("load_data_selection", selection);
			bundle.putString("load_data_order", sortOrder);
			bundle.putString("load_data_selection", selection);
		} else {
			adapter = new KssCursorAdapter(this, null);
			// Remote lists have no selection, so onCreateLoader passes null and keeps all rows,
			// newest create_time first.
			uri = FileProviderUris.buildFileListUri(
					parentPath, 1, 1, FileType.FILE, 0, null, RefreshPolicy.AUTO, true);
			bundle.putString("load_data_order", "create_time DESC");
		}
		bundle.putParcelable("load_data_uri", uri);
		// Results arrive through onLoadFinished, which passes them to onCursorLoaded.
		getSupportLoaderManager().initLoader(2501, bundle, this);
	}

	protected abstract void rotateImage(int rotation);

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id,
			Bundle bundle) {
		// Reads back the keys set in loadData; a missing key yields null for the selection or
		// order.
		Uri uri = (Uri) bundle.getParcelable("load_data_uri");
        return new RefreshCursorLoader(this, uri, null, bundle.getString("load_data_selection"),
                		null, bundle.getString("load_data_order"));
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		Logger.info(tag, "onLoaderReset");
	}

	public void onCursorLoaded(android.support.v4.content.Loader loader,
			Cursor c) {
		dismissProgress();
		
		// Nothing to show: a toast appears and the activity closes instead of leaving an empty
		// gallery.
		if (c == null || c.getCount() <= 0) {
			showToast(getString(R.string.folder_update));
			this.finish();
			return;
		}
		
		this.cursor = c;
		// The adapter is created with a null cursor in loadData and gets its data only here.
		adapter.swapCursor(this.cursor);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		menuList = (ListView) findViewById(R.id.activity_slideshow_menu);
		
		slideShowView = (ImageSlideShow) findViewById(R.id.activity_slideshow_slideImage);
		// Forward (left-slide) animations are the default until a backward scroll ends.
		slideShowView.setAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		
		galleryContainer = findViewById(R.id.activity_slideshow_gallery_container);
		
		setupGallery();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_slideshow;
	}

	/**
	 * Keeps items at full size and dims the unselected ones to 40% opacity.
	 */
	protected void setupGallery() {
		gallery = (ItemScaleGallery) findViewById(R.id.activity_slideshow_gallery);
		gallery.setAdapter(adapter);
		gallery.setScaleMode(false);
		gallery.setScale(1.0f);
		gallery.setUnSelectedAlpha(0.4f);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnScrollListener(this);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initExtra() {
	}

	protected ImageLoader getDataCache() {
		return this.dataCache;
	}

	protected String getAccountName() {
		return accountName;
	}
	
	protected String getParentPath() {
		return parentPath;
	}
	
	/**
	 * Reapplies the scale type to every child, so the current and the next view both follow a mode
	 * change.
	 */
	private void updateImageScales() {
		int count = slideShowView.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView view = (ImageView) slideShowView.getChildAt(i);
			applyScaleType(view);
		}
	}
	
	/**
	 * Saves the mode and rebuilds the menu, so the full-screen and exit entry swaps to match.
	 */
	protected void changeScaleMode(int mode) {
		PhotoSettings.getInstance().setPhotoViewMode(mode);
		buildMenu();
		updateImageScales();
	}
	
	/**
	 * Always five entries in a fixed order: play or stop, full-screen or exit, rotate left, rotate
	 * right, back.
	 */
	private void buildMenu() {
		menuItems = new ArrayList();
		if (!isPlaying) {
			menuItems.add(playItem);
		} else {
			menuItems.add(stopItem); 
		}
		
		if (scaleMode == 0) {
			menuItems.add(fullScreenItem);
		} else {
			menuItems.add(exitFullScreenItem);
		}
		
		menuItems.add(rotateLeftItem);
		menuItems.add(rotateRightItem);
		menuItems.add(backItem);
		menuAdapter = new ActionAdapter(this, menuItems);
		if (menuList != null) {
			menuList.setAdapter(menuAdapter);
			menuList.setOnItemClickListener(this);
		}
	}
	
	/**
	 * Rebuilt on each opening, so the list reflects the current isPlaying and scaleMode.
	 */
	private void toggleMenu() {
		if (menuList.isShown()) {
			menuList.setVisibility(View.GONE);
		} else {
			buildMenu();
			menuList.setVisibility(View.VISIBLE);
			menuList.requestFocus();
			menuList.requestFocusFromTouch();
		}
	}
	
	/**
	 * true hides the gallery and false shows it, each with its own animation.
	 */
	private void toggleGalleryVisibility(boolean hide) {
		if (hide) {
			galleryContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.hide_gallery));
			galleryContainer.setVisibility(View.GONE);
		} else {
			galleryContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_gallery));
			galleryContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * An unknown id reports an empty action string.
	 */
	private void reportMenuAction(int id) {
		String actStr = "";
		
		switch (id) {
		case 1026:
			actStr = "play";
			break;
		case 1027:
			actStr = "stop";
			break;
		case 1028:
			actStr = "full_screen";
			break;
		case 1029:
			actStr = "full_photo";
			break;
		case 1030:
			actStr = "rotate_left";
			break;
		case 1031:
			actStr = "rotate_right";
			break;
		case 1000:
			actStr = "back";
			break;
		}
		
		reportEvent(accountName, "photo_menu", actStr);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ActionId itemId = (ActionId) menuList.getItemAtPosition(position);
		if (itemId == null) {
			return;
		}
		
		int actionId = itemId.getActionId();
		reportMenuAction(actionId);
		
		// 1028 sets mode 0 and 1029 sets mode 1. Rotation is passed to the subclass as -90 or +90
		// degrees.
		switch (actionId) {
		case 1028:
			scaleMode = 0;
			changeScaleMode(scaleMode);
			break;
		case 1029:
			scaleMode = 1;
			changeScaleMode(scaleMode);
			break;
		case 1026:
			startSlideshow();
			break;
		case 1027:
			stopSlideshow();
			break;
		case 1030:
			rotateImage(-90);
			break;
		case 1031:
			rotateImage(90);
			break;
		case 1000:
			if (this.isPlaying) {
				stopSlideshow();
			}
			finish();
			break;
		}
		
		// The menu closes after any entry, including after finish.
		menuList.setVisibility(View.GONE);
	}

	/**
	 * States 1 and 2 mark scrolling and 0 marks idle. Reaching idle sets the slide direction from
	 * isForward and records the last position, which onItemSelected skipped while scrolling.
	 */
	@Override
	public void onSpinnerStateChanged(KscAbsSpinner spinner, int state) {
		switch (state) {
        case 1:
        case 2:
            if (this.adapter != null) {
            	this.isScrolling = true;
                this.adapter.setScrolling(true);
            }
            break;
        case 0:
        	if (this.adapter != null) {
            	this.isScrolling = false;
                this.adapter.setScrolling(false);
                if (this.isForward) {
                	this.slideShowView.setAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                } else {
                	this.slideShowView.setAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
                }
                this.recordPosition(this.lastPosition);
            }
            break;
		}
	}

	@Override
	public void onSpinnerScroll(KscAbsSpinner spinner, int dx, int dy, int state) {
	}

	@Override
	public void onNothingSelected(GalleryView parent) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// positionMap is created after super.onCreate, so it does not exist while the superclass's
		// onCreate runs.
		super.onCreate(savedInstanceState);
		reportPage(accountName, titleName, "show", "");
		positionMap = new SparseIntArray();
	}
	
	@Override
	protected void onDestroy() {
		reportPage(accountName, titleName, "hide", "");
		super.onDestroy();
	}
	
	/**
	 * While playing, Left and Right are consumed without moving the gallery, because ret stays
	 * true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        	if (!isPlaying) {
        		ret = gallery.onKeyDown(keyCode, event);
        	}
        	break;
		case KeyEvent.KEYCODE_MENU:
            toggleMenu();
            ret = true;
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
        	// The value set in ret here is replaced by the default handling that follows.
        	if (!isPlaying) {
	        	galleryVisible = !galleryVisible;
	        	ret = false;
	        	toggleGalleryVisibility(galleryVisible);
        	}
        	// falls through to the default key handling
        default:
    		ret = super.onKeyDown(keyCode, event);
    		break;
		}
		
		return ret;
	}
	
	@Override
	protected void onStop() {
		// The subclass hook runs before super.onStop.
		onStopSlideshow();
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the menu, then stops playback, and only then leaves the activity.
		if (menuList.getVisibility() == View.VISIBLE) {
			menuList.setVisibility(View.GONE);
		} else if (isPlaying) {
			stopSlideshow();
		} else {
			super.onBackPressed();
		}
	}
	
	protected String getBucketId() {
		return bucketId;
	}
	
	protected Cursor getCursor() {
		return cursor;
	}
	
	protected int getSelectedPosition() {
		return gallery.getSelectedItemPosition();
	}
	
	protected abstract void onStopSlideshow();
	
	/**
	 * Only ever incremented, by recordPosition.
	 */
	private int positionCounter = 0;
	
	protected void startSlideshow() {
		// With zero or one item there is nothing to cycle through, so the slideshow does not
		// start.
		int total = adapter.getCount();
		if (total <= 1)
			return;
		
		// Hides the gallery only if it is showing, so the hide animation doesn't replay.
		if (galleryContainer.isShown()) {
			toggleGalleryVisibility(true);
		}
		galleryVisible = true;
		TransitionHelper.registerAnimations(slideShowView);
		uiHandler.sendEmptyMessage(502);
	}
	
	protected void stopSlideshow() {
		// Shows the gallery again only if it is hidden, then clears the transition animations
		// before telling the handler to stop.
		if (!galleryContainer.isShown()) {
			toggleGalleryVisibility(false);
		}
		galleryVisible = false;
		TransitionHelper.clearAnimations(slideShowView);
		uiHandler.sendEmptyMessage(501);
	}

	@Override
	public void onServiceReady(ServiceManager mSM, int taskId, Bundle data) {
		
	}
}
