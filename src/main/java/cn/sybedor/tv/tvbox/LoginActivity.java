/*
 * Logs in with an email address or phone number and a password. initViews builds the form, which
 * has length and character filters and an email-suffix dropdown fed from array_suppotedmail. A
 * click checks the input and requests service action 1003. onServiceReady passes the request to
 * login, which calls the account service. On success onLoginSuccess opens the section screen as
 * logged in and finishes. On failure LoginResultRunnable is run on the UI thread, or a failure
 * toast is shown when the service is missing or the call throws.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.utils.AccountChecker;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends TitleGalleryActivity
	implements View.OnClickListener {

	AutoCompleteTextView accountView;

	EditText passwordView;

	private Button loginButton;

	String initialAccount;

	private TextView plusTitleView;

	View contentContainer;

	protected InputFilter[] filtersAccount;
	protected InputFilter[] filtersPassword;

	/**
	 * Each entry is "@" plus a supported mail domain; the dropdown adapter uses this list.
	 */
	List<StringBuilder> emailSuffixes = new ArrayList<StringBuilder>();

	ArrayAdapter emailAdapter;
	TextWatcher accountWatcher = new EmailTextWatcher(this);

	public LoginActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void initData() {
		// Loaded only while empty, so a second initData does not add duplicate suffixes.
		if (emailSuffixes.size() == 0) {
			loadEmailSuffixes();
		}
		Intent intent = getIntent();
		initialAccount = intent.getStringExtra("account");
	}

	@Override
	public void initViews() {
		super.initViews();
		plusTitleView = (TextView) findViewById(R.id.subtitle_plus);
		plusTitleView.setText(R.string.subtitle_register);
		contentContainer = findViewById(R.id.content_container);

		accountView = (AutoCompleteTextView) findViewById(R.id.acitvity_login_editor_account);
		// initialAccount comes from initData, which must run first; a missing extra leaves the
		// field empty.
		accountView.setText(initialAccount);
		passwordView = (EditText) findViewById(R.id.acitvity_login_editor_password);
		loginButton = (Button) findViewById(R.id.acitvity_login_btn_login);
		loginButton.setOnClickListener(this);
		// Account input is limited to 64 characters and password input to 32, on top of the
		// character filters.
		filtersAccount = new InputFilter[]{
				new InputFilter.LengthFilter(64),
				new LoginFilter.UsernameFilterGeneric()};
		filtersPassword = new InputFilter[]{
				new InputFilter.LengthFilter(32),
				new LoginFilter.PasswordFilterGMail()};
		accountView.setFilters(filtersAccount);
		passwordView.setFilters(filtersPassword);
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.dropdown_email_item, emailSuffixes);
		accountView.setAdapter(adapter);
		accountView.setDropDownBackgroundResource(R.drawable.image_background_autocomplete);
		accountView.addTextChangedListener(accountWatcher);
	}

	@Override
	protected void setupGallery() {
		if (titleText != null) {
			titleText.setText(R.string.title_account_password_login);
		}
		if (titleIcon != null) {
			titleIcon.setImageResource(R.drawable.ic_title_account_login);
		}
	}

	@Override
	protected void setupAdapter() {
		subtitleText.setText(R.string.login_description);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * Sends the same action and extras that AccountSwitchActivity sends for a logged-in account;
	 * finishing keeps back from returning to the form.
	 */
	private void onLoginSuccess(Bundle bundle) {
		String accountName = bundle.getString("account");
		Intent intent = new Intent(this, SectionActivity.class)
			.setAction("isLogined");
		intent.putExtra("isEnterAccouont", true);
		intent.putExtra("account", accountName);
		startActivity(intent);
		showToast(getString(R.string.login_success));
		finish();
	}

	private void reportLoginResult(String accountName, boolean result) {
		reportEvent(accountName, "password_login", result ? "success"
				: "fail");
	}

	private void loadEmailSuffixes() {
		String[] emailSuffix = getResources().getStringArray(
				R.array.array_suppotedmail);
		for (int i = 0; i < emailSuffix.length; i++) {
			emailSuffixes.add(new StringBuilder("@").append(emailSuffix[i]));
		}

	}

	@Override
	public void onClick(View view) {

		String account = String.valueOf(accountView.getText());
		String password = String.valueOf(passwordView.getText());

		// The account must look like an email or phone number, and the password must have at least
		// 6 characters. A 5-character password such as "abc12" only shows the login_password_empty
		// toast.
		if (AccountChecker.isEmail(account)
				|| AccountChecker.isPhoneNumber(account)) {
			if (password.length() < 6) {
				showToastWithDuration(getString(R.string.login_password_empty),
						Toast.LENGTH_LONG);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putString("password", password);
				// The 1003 case of onServiceReady passes this bundle to login.
				runServiceAction(1003, bundle);
			}
		} else {
			showToastWithDuration(getString(R.string.login_username_empty),
					Toast.LENGTH_LONG);
		}
	}

	public void login(ServiceManager serviceHolder, final Bundle bundle) {

		// On a successful call the callback dismisses this progress indicator; the fallback below
		// dismisses it otherwise.
		showProgress(R.string.login_wait);

		IAccountService accountService = getAccountService(serviceHolder);
		final String account = bundle.getString("account");
		String password = bundle.getString("password");
		if (accountService != null) {
			try {
				accountService.login(account, password, true,
						new ICallback.Stub() {

							@Override
							public void done(Result result) {
								dismissProgress();
								// Success means the result carries no error.
								boolean successful = result.getError() == null;
								reportLoginResult(account, successful);
								if (successful) {
									onLoginSuccess(bundle);
								} else {
									// The failure display is posted to the UI thread.
									runOnUiThread(new LoginResultRunnable(LoginActivity.this,
											result));
								}
							}
						});
				// Returning here keeps the fallback failure toast for a missing service or a
				// thrown call.
				return;
			} catch (Exception e) {
				Log.i(tag, "login", e);
			}
		}
		// Without the service, or when the call fails, the form stays with the failure message.
		dismissProgress();
		showToast(getString(R.string.login_failed_description));
	}

	@Override
	public void onServiceReady(ServiceManager serviceHolder, int reqId, Bundle data) {

		switch (reqId) {
			case 1003:
				login(serviceHolder, data);
				break;

		}
	}

	@Override
	public void onNothingSelected(GalleryView galleryView) {

	}

	@Override
	public void onGalleryItemClick(GalleryView galleryView, View view, int position, long id) {

	}

	@Override
	public void onItemSelected(GalleryView galleryView, View view, int position, long id) {

	}
}
