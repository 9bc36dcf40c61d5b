/*
 * Click handler for the neutral button: it dismisses the dialog, then calls the builder's neutral
 * listener, read at click time, if one is set.
 */
package cn.sybedor.widget;

import android.view.View;

class NeutralClickListener implements
        android.view.View.OnClickListener {
    final DialogBuilder builder; 
    final BackPressDialog dialog; 
    NeutralClickListener(DialogBuilder builder, BackPressDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
 
        if (builder.neutralListener != null)
            builder.neutralListener.onClick(dialog, -2);
    }
 
}
