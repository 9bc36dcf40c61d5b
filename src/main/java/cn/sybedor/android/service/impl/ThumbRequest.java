/*
 * Carries one thumbnail ask and runs on the ThumbHandler's thread. run first looks for a stored
 * thumbnail, then checks the network setting, downloads into a temporary file in the cache folder,
 * and hands that file to saveThumb under the hash and the size actually used. Every path through
 * run ends in complete, which answers the callback with the stored path or with an error.
 */
package cn.sybedor.android.service.impl;

import android.os.Bundle;
import android.os.Environment;

import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.sdk.api.VersionApi;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

import java.io.File;
import java.io.IOException;

/**
 * One ask for a cloud file's thumbnail at a size. On the thumb handler it fetches the thumbnail
 * from the cloud, the account's or, when the account is not logged in, the sample area's, into a
 * store, and answers with the thumbnail's local path.
 */
class ThumbRequest implements Runnable {
	final ThumbHandler handler;
	final KscService service;
	final String account;
	final String path;
	final String hash;
	final int width;
	final int height;
	final Bundle bundle;
	final ICallback callback;
	final int level;

	ThumbRequest(ThumbHandler handler, KscService service, String account, String path, String hash,
			int width, int height, Bundle bundle, ICallback callback, int level) {
		this.handler = handler;
		this.service = service;
		this.account = account;
		this.path = path;
		this.hash = hash;
		this.width = width;
		this.height = height;
		this.bundle = bundle;
		this.callback = callback;
		this.level = level;
	}

	/**
	 * An earlier request may have stored the thumbnail meanwhile. Only the sync level uses the sync
	 * network setting. A size of 0 or less takes the default thumbnail size.
	 */
	@Override
	public void run() {
		// The thumb service comes from the handler, while service supplies the cache folder and
		// the account component.
		KscThumbService thumbs = handler.service;
		String found = thumbs.fetchThumb(account, path, hash, width, height);
		if (found != null) {
			complete(found, null);
			return;
		}
		// A refused network ends the request with an IOException and no download is tried.
		if (!thumbs.checkNetwork(level == KscThumbService.LEVEL_SYNC)) {
			complete(null, new IOException("The network setting allows no thumbnail now"));
			return;
		}
		// For example, width 0 with height 120 asks for the default width at height 120.
		int w = width > 0 ? width : thumbs.getDefaultThumbWidth();
		int h = height > 0 ? height : thumbs.getDefaultThumbHeight();
		File tmp = null;
		try {
			// The temp file lives in the cache folder and is deleted in finally whatever happens.
			tmp = File.createTempFile("thumb", ".tmp", service.getCacheDir());
			SybedorApi api = ((KscAccountService) service.getSubService("account")).getApi(account);
			if (api != null) {
				api.getThumbnail(path, w, h, tmp);
			} else {
				VersionApi.getInstance(service).getSampleThumbnail(path, w, h, tmp);
			}
			// saveThumb gets the sizes actually used rather than those asked for, and whether
			// external storage is mounted.
			File saved = thumbs.saveThumb(hash, w, h, tmp,
					Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
			// A null from saveThumb becomes an error with no path.
			complete(saved == null ? null : saved.getAbsolutePath(),
					saved == null ? new IOException("The thumbnail was not stored") : null);
		} catch (Exception e) {
			// Any failure while creating the file, downloading or saving goes to the asker as the
			// error.
			complete(null, e);
		} finally {
			if (tmp != null) {
				tmp.delete();
			}
		}
	}

	void complete(String thumb, Throwable error) {
		// The Result always carries both: the path, null on error, and the error, null on success.
		Result result = new Result(thumb);
		result.setError(error);
		try {
			// Exceptions from the callback are swallowed so that the thumb thread keeps serving
			// later requests.
			callback.done(result);
		} catch (Exception e) {
			// the asker is gone
		}
	}
}
