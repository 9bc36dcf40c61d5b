/*
 * Drives QR-code login across threads. onCreate builds an empty session and starts a worker
 * thread. startScan draws the cloud key and this device's id as a 320-pixel QR code and starts a
 * second thread. handleAuthorizeToken turns an authorised token into request 1004 for
 * runServiceAction, which arrives in onServiceReady. The binder callback there returns to the UI
 * thread, where onLoginResult either opens SectionActivity or shows a toast. Every failure path
 * ends the activity through fail.
 */
package cn.sybedor.tv.tvbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.sybedor.android.sdk.model.AuthorizeTokenInfo;
import cn.sybedor.android.sdk.model.QrcodeToken;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.utils.DeviceInfo;
import cn.sybedor.android.utils.DeviceInfoType;
import cn.sybedor.tv.tvbox.media.PushAccountInfo;

/**
 * QR-code login: shows a key from the cloud as a QR code, waits until a phone authorises it, then
 * logs in with the session the cloud issued, as "[qrcode_login]" plus the phone's account.
 */
public class QrcodeLoginActivity extends TvBaseActivity {
	Session oauthClient;
	/**
	 * Null until a key has been fetched; if it is still null when startScan runs, the login fails.
	 */
	QrcodeToken tokenResult;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_text)).setText(R.string.title_qrcode_login);
		((ImageView) findViewById(R.id.title_icon)).setImageResource(R.drawable.ic_title_qrcode_login);
		((TextView) findViewById(R.id.subtitle_text)).setText(R.string.qrcode_login_description);
		oauthClient = ConfigFactory.getConfig(this).generateEmptySession();
		// QrcodeLoginHandler is created in onCreate, so it is bound to the UI thread's looper.
		handler = new QrcodeLoginHandler(this);
		new TokenFetchThread(this).start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_qrcode_login;
	}

	/**
	 * Shows the key as a QR code of the redirect address a phone opens, then waits for it.
	 */
	void startScan() {
		if (tokenResult == null) {
			fail(R.string.qrcode_login_request_failed);
			return;
		}
		// The encoded text is the PushAccountInfo string built from the cloud key and this
		// device's DEVICE_ID.
		String payload = new PushAccountInfo(tokenResult.getKey(),
				DeviceInfo.get(this, DeviceInfoType.DEVICE_ID)).toString();
		try {
			((ImageView) findViewById(R.id.image_qrcode)).setImageBitmap(encode(payload, 320));
		} catch (WriterException e) {
			fail(R.string.qrcode_login_request_failed);
			return;
		}
		// The second thread starts only after the QR image has been set, so a rendering failure
		// never starts it.
		new TokenRequestThread(this).start();
	}

	private static Bitmap encode(String text, int size) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// BitMatrix is indexed (x, y) while the array is row-major, so pixel (x, y) goes
				// to y*size+x. Set modules are black on a white ground.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		// ARGB_8888 uses 4 bytes per pixel, so a 320-pixel code takes 320*320*4 = 409600 bytes.
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}

	/**
	 * A null token means the key expired before a phone authorised it.
	 */
	void handleAuthorizeToken(AuthorizeTokenInfo token) {
		if (token == null) {
			fail(R.string.qrcode_login_timeout);
			return;
		}
		Bundle data = new Bundle();
		// The account name is the phone's account with "[qrcode_login]" in front. That full name
		// is used for loginByToken, the report event, and the SectionActivity extra.
		data.putString("account", "[qrcode_login]" + token.getAccount());
		data.putString("token", token.getToken().getToken());
		data.putString("secret", token.getToken().getSecret());
		// onServiceReady does not check the request code 1004; it reads only this bundle.
		runServiceAction(1004, data);
	}

	@Override
	public void onServiceReady(ServiceManager serviceHolder, int requestCode, Bundle data) {
		final String account = data.getString("account");
		try {
			getAccountService(serviceHolder).loginByToken(account, data.getString("token"),
					data.getString("secret"), new ICallback.Stub() {
						@Override
						public void done(final Result result) {
							// done may be called off the UI thread, so onLoginResult is posted
							// back to it.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									onLoginResult(account, result.getError() == null);
								}
							});
						}
					});
		} catch (RemoteException e) {
			// A failed remote call counts as a failed login, the same as a Result that carries an
			// error.
			onLoginResult(account, false);
		}
	}

	private void onLoginResult(String account, boolean successful) {
		// Both outcomes are reported before branching, so failures are counted too.
		reportEvent(account, "qrcode_login", successful ? "success" : "fail");
		if (!successful) {
			fail(R.string.qrcode_login_authorize_failed);
			return;
		}
		Intent intent = new Intent(this, SectionActivity.class).setAction("isLogined");
		intent.putExtra("account", account);
		// The extra keys are used exactly as written, and whatever reads them must match them
		// character for character.
		intent.putExtra("isEnterAccouont", true);
		startActivity(intent);
		showToast(getString(R.string.login_success));
		// Finishing removes the login screen from the back stack once SectionActivity has started.
		finish();
	}

	private void fail(int message) {
		showToast(getString(message));
		finish();
	}
}
