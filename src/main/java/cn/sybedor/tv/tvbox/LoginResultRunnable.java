/*
 * Reports a failed login on the activity's screen. It clears the password field, makes the content
 * container visible again and shows a toast. It touches views directly, so it must run on the UI
 * thread.
 */
package cn.sybedor.tv.tvbox;

import android.view.View;

import cn.sybedor.android.sdk.exception.ServiceException;
import cn.sybedor.android.service.aidl.Result;

class LoginResultRunnable implements Runnable {
    LoginResultRunnable(final LoginActivity owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    private final LoginActivity owner;
    private final Result result;

    @Override
    public void run() {
        owner.passwordView.setText("");
        owner.contentContainer.setVisibility(View.VISIBLE);
        Throwable exception;
        // Only a ServiceException supplies its own message, resolved against the activity's
        // resources. Any other throwable, or none at all, falls back to the generic failure text.
        if ((exception = result.getException()) != null && exception instanceof ServiceException) {
            ServiceException e = (ServiceException) exception;
            owner.showToast(e.getReason(owner
                    .getResources()));
        } else {
            owner.showToast(owner
                    .getString(R.string.login_failed_description));
        }
    }
}
