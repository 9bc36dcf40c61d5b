/*
 * Keeps the account dropdown in step with what the user types. On each text change it takes the
 * trimmed text up to the first '@'. It then rewrites, in place, every entry in the activity's
 * shared emailSuffixes list so the part before that entry's '@' becomes the typed prefix. A
 * phone-number prefix is also added as a plain entry at the front unless one equal to it already
 * exists. Finally a fresh ArrayAdapter over the same list is installed on accountView.
 */
package cn.sybedor.tv.tvbox;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import cn.sybedor.android.utils.AccountChecker;

class EmailTextWatcher implements TextWatcher {
    EmailTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    private final LoginActivity activity;

    /**
     * Empty because all the work happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the part before the first '@' is kept, so typing a full address still rewrites each
        // entry using just its local part. Text with no '@' is used whole.
        String tmp = s.toString().trim();
        int pos = tmp.indexOf("@");
        if (pos != -1) {
            tmp = tmp.substring(0, pos);
        }
        // The flag starts true only for a phone-number prefix. It is cleared when an entry already
        // equals the prefix exactly, so the same text is never inserted twice.
        boolean is189Email = AccountChecker.isPhoneNumber(tmp);
        for (StringBuilder email : activity.emailSuffixes) {
            // The equality check runs before the entry is rewritten, so it sees the entry's
            // current text.
            if (is189Email && email.toString().equals(tmp)) {
                is189Email = false;
            }
            // Entries without '@', such as a phone entry added earlier, are left unchanged. For
            // the rest, everything before the '@' is replaced: an entry x@y with typed text abc
            // becomes abc@y.
            int index = email.indexOf("@");
            if (index > -1) {
                email.delete(0, index);
                email.insert(0, tmp);
            }
        }
        if (is189Email) {
            activity.emailSuffixes.add(0, new StringBuilder(tmp));
        }
        // A new adapter is built on every change over the same mutated list, so the dropdown shows
        // the rewritten entries.
        activity.emailAdapter = new ArrayAdapter<StringBuilder>(
                activity, R.layout.dropdown_email_item,
                activity.emailSuffixes);
        activity.accountView.setAdapter(activity.emailAdapter);
    }
}
