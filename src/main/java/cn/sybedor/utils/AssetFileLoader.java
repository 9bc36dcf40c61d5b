/*
 * Lists an asset folder and hands up to three of its entries, wrapped as BaseItem objects, to the
 * registered listener under id 2502, all on the calling thread and without a LoaderManager.
 */
package cn.sybedor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import cn.sybedor.tv.tvbox.media.BaseItem;

import java.io.IOException;
import java.util.ArrayList;

public class AssetFileLoader extends BaseCursorLoader {
	/**
	 * Reused across calls: the listener receives this same list instance, which the next load()
	 * clears and refills.
	 */
	ArrayList files;
	public AssetFileLoader(Context context, String basePath) {
		super(context, null, null, basePath);
	}
	
	@Override
	public void load() {
		if (files == null) {
			files = new ArrayList();
		}
		files.clear();
		try {
			AssetManager am = getContext().getAssets();
			String path = getBasePath();
			String[] fileList = am.list(path);
			// Only the first three names are taken, so five assets yield fileList[0] to
			// fileList[2]. An empty folder still delivers an empty list.
			for (int i = 0; i < fileList.length && i < 3; i++) {
				String fileName = fileList[i];
				BaseItem item = new BaseItem();
				item.key = "" + fileName.hashCode();
				item.path = path + "/" + fileName;
				item.dateAdded = System.currentTimeMillis();
				item.kind = 2;
				files.add(item);
			}
			ResultListener listener = getListener();
			if (listener != null) {
				listener.deliver(files, 2502);
			}
		} catch (IOException e) {
			// Nothing is delivered on failure, and files stays empty because it was cleared before
			// the try.
			Log.w("FileSynHelper", e.getMessage());
		}
	}
}
