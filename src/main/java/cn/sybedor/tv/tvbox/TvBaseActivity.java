/*
 * Base for the app's activities. onCreate registers an exit receiver, sets the tag to the class
 * name, inflates and sets the subclass's layout and gets the event reporter; onDestroy unregisters
 * the receiver. runServiceAction waits for the application's service manager and then calls the
 * subclass's onServiceReady with the same code and bundle. Toasts and the progress dialog are
 * posted to the UI thread, so any thread may request them. Dialog id 2000 is the loading dialog.
 */
package cn.sybedor.tv.tvbox;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.log.EventReporter;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.utils.EventReport;
import cn.sybedor.utils.PageReport;
import cn.sybedor.widget.BackPressDialog;
import cn.sybedor.widget.BackPressListener;
import cn.sybedor.widget.DialogBuilder;

public abstract class TvBaseActivity extends FragmentActivity implements
		DialogInterface.OnCancelListener, BackPressListener {

	private View contentView;
	private EventReporter mEventReport;

	public String tag = "BasicActivity";

	/**
	 * Returns null when no service manager is given; otherwise, whatever the manager holds for
	 * IAccountService.
	 */
	public IAccountService getAccountService(ServiceManager serviceHolder) {
		return null != serviceHolder ? serviceHolder
				.getService(IAccountService.class) : null;
	}

	public ServiceManager getServiceHolder(boolean waitForReady) {
		return ((TVBoxApplication) getApplication())
				.getServiceManager(waitForReady);
	}

	public void showProgress(int progress) {
		runOnUiThread(new ShowProgressRunnable(this, progress));
	}

	@Override
	public void onDialogBackPressed(Dialog dialog) {
		Log.i(tag, "onBack");
		finish();
	}

	/**
	 * Created with the activity; it is registered in onCreate and unregistered in onDestroy, and
	 * the pair must stay balanced, since unregisterReceiver throws for a receiver that is not
	 * registered.
	 */
	private BroadcastReceiver exitReceiver = new ActivityExitReceiver(this);

	protected void onExitBroadcast(Intent intent) {
		finish();
	}

	abstract public void onServiceReady(ServiceManager serviceHolder,
			int requestCode, Bundle bundle);

	public void openActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void openActivityWithAction(Class<?> clazz, Bundle bundle,
			String action) {
		Intent intent = new Intent(this, clazz);
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showToast(String text) {
		this.showToastWithDuration(text, Toast.LENGTH_SHORT);
	}

	public void showToastWithDuration(String text, int duration) {
		runOnUiThread(new ToastRunnable(this, text, duration));
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	public void reportPage(String account, String name,
			String state, String... extra) {
		PageReport page = new PageReport(account, name, state,
				extra);
		// mEventReport is only set in onCreate, so reporting before onCreate throws
		// NullPointerException.
		mEventReport.report(page);
	}

	public void reportEvent(String account, String name, String... extra) {
		EventReport event = new EventReport(this, account, name, extra);
		mEventReport.report(event);
	}

	protected abstract int getLayoutId();

	/**
	 * A RemoteException from the service is printed and gives a null result, the same as a missing
	 * service.
	 */
	public String getAccount(ServiceManager serviceHolder) {
		IAccountService service = getAccountService(serviceHolder);
		if (service != null) {
			try {
				return service.getCurrentAccount();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * runWhenReady defers the callback until the service is available; code 1007 with an account
	 * bundle reaches onServiceReady(holder, 1007, bundle).
	 */
	public void runServiceAction(int actionCode, Bundle data) {
		getServiceHolder(false).runWhenReady(
				new AccountCallback(this, actionCode, data));
	}

	public void registerExitReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.sybedor.tv.tvbox.EXIT");
		registerReceiver(exitReceiver, filter);
	}

	/**
	 * Any exception, such as the one dismissDialog throws when dialog 2000 was never shown, is
	 * swallowed, so this can be called whether or not the dialog is up.
	 */
	public void dismissProgress() {
		try {
			dismissDialog(2000);
		} catch (Exception ex) {
		}
	}

	public boolean checkNetwork() {
		// With no network this shows a dialog with only an OK button and returns false; callers go
		// on only on true.
		if (!Dimens.isNetworkAvailable(this)) {
			new DialogBuilder(this)
					.setTitle(R.string.network_error)
					.setMessage(R.string.network_check)
					.setNegativeButton(R.string.ok, null).show();
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerExitReceiver();
		tag = this.getClass().getName();
		// getLayoutId is called inside this base onCreate, so a subclass's answer must not depend
		// on its own onCreate code having run.
		contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
		mEventReport = EventReporter.getInstance(this);
		setContentView(contentView);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case 2000: {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_loading, null);
			view.findViewById(R.id.dialog_progress_bar).startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.progress_dialog));
			BackPressDialog dialog = new DialogBuilder(this)
					.setCustomView(view).create();
			TextView msg = (TextView) dialog
					.findViewById(R.id.dialog_loading_text);
			// args must be non-null and hold the progress key, as showProgress supplies; the int
			// is used as a string resource id, though the text is then hidden.
			int resId = args.getInt("progress");
			msg.setText(resId);
			msg.setVisibility(View.GONE);
			// Clears the panel backgrounds and hides the title and button panels so that only the
			// animated progress view shows.
			dialog.findViewById(R.id.parentPanel).setBackgroundDrawable(null);
			dialog.findViewById(R.id.topPanel).setVisibility(View.GONE);
			dialog.findViewById(R.id.customPanel).setBackgroundDrawable(null);
			dialog.findViewById(R.id.customPanel).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
			dialog.setBackPressListener(this);
			return dialog;
		}
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 2000: {
			final View progressView = dialog
					.findViewById(R.id.dialog_progress_bar);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.progress_dialog);
			// A cached dialog is created only once, so each later showing restarts the progress
			// animation here.
			progressView.startAnimation(anim);
			break;
		}
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		onPrepareDialog(id, dialog);
	}
}
