/*
 * Fills the account screen from one UserInfo snapshot when run. It writes straight into the
 * activity's views, so it has to run on the thread that owns them, which on Android is the UI
 * thread. A null snapshot hides the three space views and stops there. Otherwise the account
 * string decides whether the email view, the phone view or neither shows it. Then formatted used
 * and total space are written, and a whole-number usage percentage goes to the progress view.
 */
package cn.sybedor.tv.tvbox;

import android.text.TextUtils;
import android.view.View;

import cn.sybedor.android.service.aidl.UserInfo;
import cn.sybedor.android.utils.AccountChecker;
import cn.sybedor.android.utils.AppUtils;

/**
 * Holds the activity and the snapshot from construction, so one instance shows exactly one
 * UserInfo however often it is run.
 */
class AccountInfoUpdater implements Runnable {
    AccountInfoUpdater(CurrentAccountActivity activity, UserInfo info) {
        this.activity = activity;
        this.info = info;
    }

    private final CurrentAccountActivity activity;
    private final UserInfo info;

    @Override
    public void run() {
        // With no info the email and phone views are left exactly as they were; only the space
        // text and progress disappear.
        if (info == null) {
            activity.usedSpaceView.setVisibility(View.GONE);
            activity.totalSpaceView.setVisibility(View.GONE);
            activity.progressView.setVisibility(View.GONE);
            return;
        }
        String phoneAccount = info.getPhone();
        String account = info.getAccount();
        String email = info.getEmail();
        String tmp;
        // An email-shaped account fills the email view. The phone view is hidden only when no
        // separate phone is recorded; otherwise it keeps whatever text it already had.
        if (AccountChecker.isEmail(account)) {
            activity.emailView.setText(account);
            if (TextUtils.isEmpty(phoneAccount)) {
                activity.phoneView.setVisibility(View.GONE);
            }
        } else if (AccountChecker.isPhoneNumber(account)) {
            activity.phoneView.setText(account);
            if (!TextUtils.isEmpty(email)) {
                activity.emailView.setText(email);
            } else {
                activity.emailView.setVisibility(View.GONE);
            }
        }
        // The string resource serves as a String.format pattern taking one argument, the size
        // already rendered by AppUtils.formatSize.
        tmp = activity.getResources().getString(
                R.string.space_info_used);
        tmp = String.format(tmp,
                AppUtils.formatSize(info.getUsedSpace()));
        activity.usedSpaceView.setText(tmp);
        tmp = activity.getResources().getString(
                R.string.space_info_total);
        tmp = String.format(tmp,
                AppUtils.formatSize(info.getTotalSpace()));
        activity.totalSpaceView.setText(tmp);
        // Multiplying by 100 before dividing keeps the result exact to the whole percent. For
        // example 300 used of 1000 gives 30000 / 1000 = 30, where dividing first with whole
        // numbers would give 0.
        int percent = (int) (100 * info.getUsedSpace()
                / info.getTotalSpace());
        activity.progressView.setProgress(percent);
    }
}
