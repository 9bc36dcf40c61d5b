/*
 * Serves cached image thumbnails over the IThumbService binder interface and as a component of
 * KscService. It keeps three size- and count-limited ThumbStores, internal and external thumbnail
 * caches plus external originals, all sharing one HandlerThread looper. Limits, default thumbnail
 * size and network policy live in private SharedPreferences, so the config methods persist changes
 * that the constructor reads back. Lookups first try the local-file service's stored copy for an
 * account path, then the stores by hash, and only on a miss is a ThumbRequest queued on
 * ThumbHandler. Mount and account clean-data events clear or rebuild the stores.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IThumbService;
import cn.sybedor.android.utils.FileOps;
import cn.sybedor.android.utils.NetworkUtils;

import java.io.File;

public class KscThumbService extends IThumbService.Stub implements
	ServiceComponent {

	private static final String PREF_NAME = "ksc_thumb_serv";
	private static final String PREF_KEY_INT_CACHE_COUNT = "int_cache_count";
	private static final String PREF_KEY_INT_CACHE_SIZE = "int_cache_size";
	private static final String PREF_KEY_EXT_CACHE_COUNT = "ext_cache_count";
	private static final String PREF_KEY_EXT_CACHE_SIZE = "ext_cache_size";
	private static final String PREF_KEY_ORIG_CACHE_COUNT = "orig_cache_count";
	private static final String PREF_KEY_ORIG_CACHE_SIZE = "orig_cache_size";
	private static final String PREF_KEY_DEF_THUMB_WIDTH = "def_thumb_width";
	private static final String PREF_KEY_DEF_THUMB_HEIGHT = "def_thumb_height";
	private static final String PREF_KEY_NORMAL_NETWORK = "normal_network";
	private static final String PREF_KEY_SYNC_NETWORK = "sync_network";
	
	private static final String THUMB_SUB_PATH = "thumb_cache";
	private static final String THUMB_ORIG_PATH = "thumb_orig";
	
	
	private static final int DEF_INT_CACHE_COUNT = 30;
	private static final long DEF_INT_CACHE_SIZE = 200 * 1024;
	private static final int DEF_EXT_CACHE_COUNT = 3000;
	private static final long DEF_EXT_CACHE_SIZE = 20 * 1024 * 1024;
	private static final int DEF_ORIG_CACHE_COUNT = 500;
	private static final long DEF_ORIG_CACHE_SIZE = 30 * 1024 * 1024;
	
	private static final int DEF_THUMB_WIDTH = 240;
	private static final int DEF_THUMB_HEIGHT = 240;
	
	/**
	 * Network policy levels read by checkNetwork; values run from 0 to 4, as configNetwork
	 * accepts.
	 */
	private static final int DEF_SYNC_NETWORK = 2;
	private static final int DEF_NORMAL_NETWORK = 4;
	
	public static final int LEVEL_UI = 0;
	public static final int LEVEL_BACKGROUND = 1;
	public static final int LEVEL_SYNC = 2;
	
	private final KscService mService;
	private final ThumbStore mInternal;
	private final ThumbStore mExternal;
	private final ThumbStore mOriginal;
	private final ThumbHandler mHandler;
	private final SharedPreferences mPreferences;
	
	private File mExternalCacheDir = null;
	private File mInternalCacheDir = null;
	private File mOriginalImageDir = null;
	
	private Looper mServiceLooper;
	
	public KscThumbService(KscService service) {
		mService = service;
		mPreferences = mService.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		
		int intCount = mPreferences.getInt(PREF_KEY_INT_CACHE_COUNT,
				DEF_INT_CACHE_COUNT);
		long intSize = mPreferences.getLong(PREF_KEY_INT_CACHE_SIZE,
				DEF_INT_CACHE_SIZE);
		int extCount = mPreferences.getInt(PREF_KEY_EXT_CACHE_COUNT,
				DEF_EXT_CACHE_COUNT);
		long extSize = mPreferences.getLong(PREF_KEY_EXT_CACHE_SIZE,
				DEF_EXT_CACHE_SIZE);
		int origCount = mPreferences.getInt(PREF_KEY_ORIG_CACHE_COUNT,
				DEF_ORIG_CACHE_COUNT);
		long origSize = mPreferences.getLong(PREF_KEY_ORIG_CACHE_SIZE,
				DEF_ORIG_CACHE_SIZE);
		
		// One looper serves all three stores, so quitting it in onDestroy affects every store at
		// once.
		HandlerThread dbThread = new HandlerThread("Servic - Thumb (DB)");
		dbThread.start();
		mServiceLooper = dbThread.getLooper();
		
		mInternal = new ThumbStore(mService, mServiceLooper,
				getCacheDir(false, false), intCount, intSize);
		mExternal = new ThumbStore(mService, mServiceLooper,
				getCacheDir(true, false), extCount, extSize);
		mOriginal = new ThumbStore(mService, mServiceLooper,
				getOriginalDir(false), origCount, origSize);
		mHandler = new ThumbHandler(this);
	}
	
	private void cleanData(String id) {
		KscAccountService as = (KscAccountService) mService.getSubService(
				"account");
		// Stores are not keyed per account, so a clean-data event for a logged-in id wipes all
		// cached thumbnails and originals.
		if (as.isLogined(id)) {
			mInternal.clear();
			mExternal.clear();
			mOriginal.clear();
		}
	}
	
	/**
	 * Resolves the directory once and memoizes it per storage kind; with check true it deletes a
	 * plain file sitting at that path and creates the directory, returning null if either step
	 * fails or anything throws.
	 */
	private File getCacheDir(boolean ext, boolean check) {
		File dir = null;
		File home = ext ? mExternalCacheDir : mInternalCacheDir;
		try {
			if (home == null) {
				home = new File(
						FileOps.getStorageDir(mService, ext, false),
						THUMB_SUB_PATH);
				if (ext) {
					mExternalCacheDir = home;
				} else {
					mInternalCacheDir = home;
				}
			}
			dir = home;
			if (!check) {
				return dir;
			}
			if (dir.exists() && !dir.isDirectory()) {
				if (!dir.delete()) {
					dir = null;
				}
			}
			if (dir != null && !dir.exists()) {
				if (!dir.mkdirs()) {
					dir = null;
				}
			} 
		} catch (Exception e) {
		}
		return dir;
	}
	
	public static String[] getDepends() {
		return new String[]{
				"account",
				"local_file"
		};
	}
	
	/**
	 * Searches originals first, then external, then internal, returning the first hit.
	 */
	private synchronized File getFromCache(String spec, boolean cmpSize) {
		File f = mOriginal.getFile(spec, cmpSize);
		if (f == null) {
			f = mExternal.getFile(spec, cmpSize);
		} else {
			return f;
		}
		if (f == null) {
			f = mInternal.getFile(spec, cmpSize);
		}
		return f;
	}
	
	private File getOriginalDir(boolean check) {
		File dir = null;
		File home = mOriginalImageDir;
		try {
			if (home == null) {
				home = new File(
						FileOps.getStorageDir(mService, true, false),
						THUMB_ORIG_PATH);
				mOriginalImageDir = home;
			}
			dir = home;
			if (!check) {
				return dir;
			}
			if (dir.exists() && !dir.isDirectory()) {
				if (!dir.delete()) {
					dir = null;
				}
			}
			if (dir != null && !dir.exists()) {
				if (!dir.mkdirs()) {
					dir = null;
				}
			} 
		} catch (Exception e) {
		}
		return dir;
	}
	
	int getDefaultThumbHeight() {
		return mPreferences.getInt(PREF_KEY_DEF_THUMB_HEIGHT,
				DEF_THUMB_HEIGHT);
	}
	
	synchronized File getOriginalFile(String spec) {
		return mOriginal.getFile(spec, false);
	}
	
	File saveThumb(String spec, int width, int height, File thumb,
			boolean isExtStore) {
		ThumbStore store = isExtStore ? mExternal : mInternal;
		return store.putFile(spec, width, height, thumb);
	}
	
	File saveOriginal(String spec, File data) {
		return mOriginal.putFile(spec, 0, 0, data);
	}
	
	String findThumb(String account, String path, String hash, int width,
			int height, boolean quickCheck) {
		// A readable file recorded by the local-file service for this account and path wins over
		// any cache, whatever the requested size.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(path)) {
			KscLocalFileService fs = (KscLocalFileService) mService.getSubService(
					"local_file");
			FileStoreInfo info = fs.getInfo(account, path);
			String cached = info == null ? null : info.getPath();
			File file = TextUtils.isEmpty(cached) ? null
					: new File(cached);
			if (file != null && file.exists()
					&& file.isFile() && file.canRead()) {
				return cached;
			}
		}
		
		if (!TextUtils.isEmpty(hash)) {
			File f = getFromCache(hash, quickCheck);
			if (f != null && f.exists()
					&& f.isFile() && f.canRead()) {
				/**
				 * Cached file names are "<spec>_<width>_<height>.<ext>"
				 */
				String name = f.getName();
				// Drops a four-character extension and splits on underscores, e.g.
				// "abc_320_240.jpg" gives width 320 and height 240.
				String[] parts = name.substring(0,
						name.length() - 4).split("_");
				int rightWidth = Integer.parseInt(
						parts[1]);
				int rightHeight = Integer.parseInt(
						parts[2]);
				// A non-positive requested dimension accepts any size; otherwise the cached image
				// must be at least as large, e.g. a cached 240 by 240 fails a request for width
				// 320 and null is returned.
				if ((width <= 0 || rightWidth >= width)
						&& (height <= 0 || rightHeight >= height)) {
					return f.getAbsolutePath();
				}
			}
		}
		return null;
	}
	
	int getDefaultThumbWidth() {
		return mPreferences.getInt(PREF_KEY_DEF_THUMB_WIDTH,
				DEF_THUMB_WIDTH);
	}
	
	boolean addOriginal(String spec, File data) {
		return mOriginal.putFile(spec, 0, 0, data) != null;
	}
	
	public boolean checkNetwork(boolean sync) {
		String key = sync ? PREF_KEY_SYNC_NETWORK
				: PREF_KEY_NORMAL_NETWORK;
		int def = sync ? DEF_SYNC_NETWORK : DEF_NORMAL_NETWORK;
		int config = mPreferences.getInt(key, def);
		
		boolean success = false;
		// a network type of -1 means no connection
		int network = NetworkUtils.getNetworkType(mService);
		// Level 1 also rejects network types 0 and 1, level 2 only type 0, levels 3 and 4 accept
		// any connection, and 0 or an unknown value always refuses.
		switch (config) {
			case 1:
				success = network != -1
					&& network != 0
					&& network != 1;
				break;
			case 2:
				success = network != -1
					&& network != 0;
				break;
			case 3:
			case 4:
				success = network != -1;
				break;
			default:
				success = false;
		}
		return success;
	}
	
	@Override
	public void configCacheSize(boolean isInternal, long size, int count) {
		// Preferences are written first so the new limits survive a restart, then applied to the
		// live store.
		if (isInternal) {
			mPreferences.edit()
				.putLong(PREF_KEY_INT_CACHE_SIZE, size)
				.putInt(PREF_KEY_INT_CACHE_COUNT, count)
				.commit();
			mInternal.setLimits(count, size);
		} else {
			mPreferences.edit()
				.putLong(PREF_KEY_EXT_CACHE_SIZE, size)
				.putInt(PREF_KEY_EXT_CACHE_COUNT, count)
				.commit();
			mExternal.setLimits(count, size);
		}
		
	}

	@Override
	public void configDefaultThumbSize(int width, int height) {
		// Non-positive values fall back to 240, so a stored default is always positive.
		if (width <= 0) {
			width = DEF_THUMB_WIDTH;
		}
		if (height <= 0) {
			height = DEF_THUMB_HEIGHT;
		}
		mPreferences.edit()
			.putInt(PREF_KEY_DEF_THUMB_WIDTH, width)
			.putInt(PREF_KEY_DEF_THUMB_HEIGHT, height)
			.commit();
	}

	@Override
	public void configNetwork(int normal, int sync) {
		SharedPreferences.Editor editor = mPreferences.edit();
		// A value outside 0..4 leaves its stored setting unchanged, so a caller can update one
		// policy by passing, say, -1 for the other.
		if (normal >= 0 &&
				normal <= 4) {
			editor.putInt(PREF_KEY_NORMAL_NETWORK, normal);
		}
		if (sync >= 0 &&
				sync <= 4) {
			editor.putInt(PREF_KEY_SYNC_NETWORK, sync);
		}
		editor.commit();
	}
	
	@Override
	public String fetchThumb(String account, String path, String hash,
			int width, int height) {
		// quickCheck is passed to the stores as touch, so a hit counts as a recent use.
		return findThumb(account, path, hash, width, height, true);
	}
	
	@Override
	public void loadThumb(String account, String path, String hash,
			int width, int height, Bundle bundle, ICallback cb) {
		loadThumb(account, path, hash,
				width, height, bundle, cb,
				LEVEL_UI);
	}
	
	public void loadThumb(String account, String path, String hash,
			int width, int height, Bundle bundle, ICallback cb,
			int level) {
		// The request is built before the cache check because a hit completes it at once on the
		// calling thread, while a miss queues it on ThumbHandler.
		ThumbRequest request = new ThumbRequest(
				mHandler,
				mService, account, path, hash,
				width, height, bundle, cb, level);
		String existing = fetchThumb(account, path, hash,
				width, height);
		if (!TextUtils.isEmpty(existing)) {
			request.complete(existing, null);
		} else {
			mHandler.enqueue(request, true);
		}
	}
	
	@Override
	public long needKeepService() {
		return 0;
	}
	
	@Override
	public void onCreate() {
		mService.registerEventListener(
				KscService.MOUNT_STATE, this);
		mService.registerEventListener(
				"IAccountService.CLEAN_DATA", this);
		// Each store is rebuilt after the listeners are registered, so a mount change during
		// startup still reaches onReceiveEvent.
		mInternal.scheduleRebuild();
		mExternal.scheduleRebuild();
		mOriginal.scheduleRebuild();
	}
	
	@Override
	public void onDestroy() {
		mInternal.clear();
		mExternal.clear();
		mOriginal.clear();
		if (mServiceLooper != null) {
			mServiceLooper.quit();
			mServiceLooper = null;
		}
		mService.unregisterEventListener(
				KscService.MOUNT_STATE, this);
		mService.unregisterEventListener(
				"IAccountService.CLEAN_DATA", this);
	}

	@Override
	public void onStart() {
	}
	
	@Override
	public void onEventSent(Intent intent) {
	}
	
	@Override
	public void onReceiveAction(Intent intent) {
	}

	@Override
	public void onReceiveEvent(ServiceComponent sender, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(KscService.MOUNT_STATE, action)) {
			// Any state other than mounted, including read-only, clears both stores on external
			// storage; a remount schedules their rebuild.
			if (!TextUtils.equals(Environment.getExternalStorageState(),
					Environment.MEDIA_MOUNTED)) {
				mExternal.clear();
				mOriginal.clear();
			} else {
				mExternal.scheduleRebuild();
				mOriginal.scheduleRebuild();
			}
		} else if (TextUtils.equals("IAccountService.CLEAN_DATA",
				action)) {
			cleanData(intent.getStringExtra("IKscService.ACCOUNT"));
		}
	}
}
