package cn.sybedor.tv.tvbox;

import android.view.View;

import cn.sybedor.android.sdk.exception.ServiceException;
import cn.sybedor.android.service.aidl.Result;

/**
 * Reports a failed login. It clears the password and shows the form again before the toast.
 */
class LoginResultRunnable implements Runnable {
    LoginResultRunnable(final LoginActivity$2 owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    private final LoginActivity$2 owner;
    private final Result result;

    @Override
    public void run() {
        owner.loginActivity.passwordView.setText("");
        owner.loginActivity.contentView2.setVisibility(View.VISIBLE);
        Throwable exception;
        // Only a ServiceException supplies a reason text. A null or any other exception gets the
        // generic failure message.
        if ((exception = result.getException()) != null && exception instanceof ServiceException) {
            ServiceException e = (ServiceException) exception;
            owner.loginActivity.showToast(e.getReason(owner.loginActivity
                    .getResources()));
        } else {
            owner.loginActivity.showToast(owner.loginActivity
                    .getString(R.string.login_failed_description));
        }
    }
}
