/*
 * One-button prompt built on the shared dialog layout. The title and message show the push count,
 * the second and third buttons are hidden, and OK finishes the activity. A re-delivered intent
 * updates the count in place instead of opening a new prompt.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sybedor.android.service.ServiceManager;

/**
 * The new-photo prompt: how many photos ("count") came into the account's cloud from another
 * device. OK closes it.
 */
public class PushInfoActivity extends TvBaseActivity implements View.OnClickListener {

    /**
     * Reads count from whatever getIntent returns, 0 when the extra is absent, so in onNewIntent
     * it must come after setIntent.
     */
    private void showCount() {
        ((TextView) findViewById(R.id.message)).setText(getString(R.string.des_photo_update,
                getIntent().getIntExtra("count", 0)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.photo_update);
        showCount();
        Button ok = (Button) findViewById(R.id.button1);
        ok.setText(R.string.ok);
        ok.setOnClickListener(this);
        // OK holds focus from the start, so the first confirm key press acts on it.
        ok.requestFocus();
        findViewById(R.id.button2).setVisibility(View.GONE);
        findViewById(R.id.button3).setVisibility(View.GONE);
    }

    /**
     * A later push, while the prompt shows, tells its count here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent, and showCount would
        // show the old count.
        setIntent(intent);
        showCount();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onServiceReady(ServiceManager manager, int requestCode, Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog;
    }
}
