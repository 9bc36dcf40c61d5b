package cn.sybedor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import cn.sybedor.tv.tvbox.media.MixedCursorLoader;

/**
 * Subclasses fill a Bundle in load() with the keys read in onCreateLoader(int, Bundle). The constructor passes
 * this object with loaderManager only when one is given, so AssetFileLoader, which passes null,
 * never goes through onCreateLoader(int, Bundle).
 */
public abstract class BaseCursorLoader implements LoaderManager.LoaderCallbacks {
	public Context context;
	private String basePath;
	private LoaderManager loaderManager;
	private ResultListener listener;
	private SharedPreferences prefs;
	private long lastTime;
	
	public BaseCursorLoader(Context context, String name, LoaderManager loaderManager, String basePath) {
		super();
		this.context = context;
		this.basePath = basePath;
		
		if (loaderManager != null) {
			this.loaderManager = loaderManager;
			this.loaderManager.initLoader(0, new Bundle(), this);
		}
		
		this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.lastTime = this.prefs.getLong("last_time", 0);
		// store the current time when no time has been saved yet
		if (this.lastTime == 0) {
			this.lastTime = System.currentTimeMillis();
			this.prefs.edit().putLong("last_time", this.lastTime).commit();
		}
	}
	
	@Override
	public Loader onCreateLoader(int id, Bundle data) {
		Uri loadDataUri = data.getParcelable("load_data_uri");
		String selection = data.getString("load_data_selection");
		String order = data.getString("load_data_order");
		
		MixedCursorLoader mixedCursorLoader
				= new MixedCursorLoader(context, loadDataUri, null, selection, null, order);
		mixedCursorLoader.setTimeout(5000);
		return mixedCursorLoader;
	}
	
	public abstract void load();
	
	@Override
	public void onLoaderReset(Loader loader) {
		// do nothing
	}
	
	/**
	 * Nothing is delivered when there is no listener or no cursor. The cast holds because
	 * onCreateLoader only builds MixedCursorLoader.
	 */
	public void deliverCursor(Loader loader, Cursor cursor) {
		if (listener == null || cursor == null) {
			return;
		}
		
		MixedCursorLoader mixedCursorLoader = (MixedCursorLoader) loader;
		if (listener != null) {
			// The second argument is the loader's id.
			listener.deliver(mixedCursorLoader.getItems(), mixedCursorLoader.getLoaderId());
		}
	}
	
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		deliverCursor(loader, (Cursor) data);
	}
	
	protected Context getContext() {
		return context;
	}
	
	protected String getBasePath() {
		return basePath;
	}
	
	protected LoaderManager getLoaderManager() {
		return loaderManager;
	}
	
	public ResultListener getListener() {
		return listener;
	}
}
