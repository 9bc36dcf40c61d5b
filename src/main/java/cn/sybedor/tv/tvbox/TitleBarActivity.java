/*
 * Adds a title bar to the base activity. onCreate runs initData first and then initViews, so
 * initData runs before the title, subtitle, extra text and icon views are found; initViews then
 * calls initExtra and initListeners. titleName is the simple class name with Activity removed.
 */
package cn.sybedor.tv.tvbox;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TitleBarActivity extends TvBaseActivity implements
		android.support.v4.app.LoaderManager.LoaderCallbacks {

	public TextView titleText;
	public TextView subtitleText;
	public TextView extraText;
	public ImageView titleIcon;
	public String titleName;

	protected void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		extraText = (TextView) findViewById(R.id.extra_text);
		titleIcon = (ImageView) findViewById(R.id.title_icon);
		initExtra();
		initListeners();
	}

	protected abstract void initData();

	protected abstract void initListeners();

	protected abstract void initExtra();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		// Every occurrence is removed: PhotoActivity becomes Photo.
		titleName = this.getClass().getSimpleName()
				.replace("Activity", "");
		
	}
}
