package cn.sybedor.tv.tvbox;

import android.os.Bundle;
import android.support.v4.content.Loader;

/**
 * The cloud albums, or with the "isSample" extra the sample album.
 */
public class RemoteGalleryActivity extends BaseGalleryActivity {
	protected boolean isSample;

	@Override
	protected void initData() {
		isSample = getIntent().getBooleanExtra("isSample", false);
		super.initData();
	}

	@Override
	protected void loadData() {
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		return null;
	}

	@Override
	protected boolean isLocal() {
		return false;
	}

	@Override
	protected void initExtra() {
		if (titleText != null) {
			titleText.setText(isSample ? R.string.title_sample_album : R.string.title_cloud_album);
		}
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_album);
		}
	}
}
