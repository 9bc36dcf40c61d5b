/*
 * Called with the dialog whose back press has just been handled.
 */
package cn.sybedor.widget;

import android.app.Dialog;

public interface BackPressListener {
    void onDialogBackPressed(Dialog dialog);
}
