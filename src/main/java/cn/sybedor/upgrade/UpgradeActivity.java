/*
 * Shows a dialog-style screen offering the update described by the VersionInfo in the
 * extra_version intent extra. initViews sizes the window and fills in the title, the message and
 * the two buttons. Pressing the upgrade button starts UpgradeService with the download URL and the
 * version code. Either button then closes the screen.
 */
package cn.sybedor.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.sybedor.android.sdk.model.VersionInfo;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.TVBoxApplication;
import cn.sybedor.tv.tvbox.TvBaseActivity;

public class UpgradeActivity extends TvBaseActivity implements View.OnClickListener {
    private UpdateChecker updateChecker;
    private Button upgradeButton, cancelButton;
    private VersionInfo versionInfo;
    private TextView titleView, messageView;
    
    private void initViews() {
        Display display = getWindowManager().getDefaultDisplay();
        // May be null when the launching intent lacks the extra; in that case the message text is
        // left as laid out.
        versionInfo = getIntent().getParcelableExtra("extra_version");

        // Uses the shorter screen side so the width fits in both orientations, e.g. a 1920x1080
        // display gives 1026 pixels.
        int screen = Math.min(display.getWidth(), display.getHeight());
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (screen * 0.95F);    // 宽度为屏幕短边的0.95
        getWindow().setAttributes(p);     // 设置生效
        
        messageView = (TextView) findViewById(R.id.message);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.upgrade);
        
        upgradeButton = (Button) findViewById(R.id.button1);
        upgradeButton.setText(R.string.upgrade);
        upgradeButton.setOnClickListener(this);
        // The upgrade button takes initial focus, so the confirm key picks it first.
        upgradeButton.requestFocus();
        
        cancelButton = (Button) findViewById(R.id.button2);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(R.string.cancel);
        
		if (versionInfo != null && versionInfo.mDescription != null) {
			messageView.setText(versionInfo.mDescription);
		}
    }
    
    /**
     * This screen needs no service work, so the callback is empty.
     */
    @Override
    public void onServiceReady(ServiceManager manager, int intentId, Bundle b) {
    }

    @Override
    protected int getLayoutId() {
    	return R.layout.dialog;
    }
    
    @Override
    public void onClick(View v){
        try {
            // button1 is the upgrade button; any other click, including cancel, goes straight to
            // finish.
            if (v.getId() == R.id.button1) {
                showToast(getString(R.string.new_version_downloading));
                Intent intent = new Intent(UpgradeActivity.this, UpgradeService.class);
                // UpgradeService reads these two extras under the keys url and version, so
                // renaming either one breaks the download.
                intent.putExtra("url", versionInfo.mDownloadURL);
                intent.putExtra("version", versionInfo.mVersionCode);
                startService(intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs after super.onCreate because its findViewById calls need the content view
        // to be in place.
        updateChecker = TVBoxApplication.getInstance().getUpgradeManager();
        initViews();
    }
}
