/*
 * Click handler built by DialogBuilder.create for the negative button; it holds the builder rather
 * than a listener, so the builder's listener field is read at each click.
 */
package cn.sybedor.widget;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements
        android.view.View.OnClickListener {
    final DialogBuilder builder; 
    final BackPressDialog dialog; 
    NegativeClickListener(DialogBuilder builder, BackPressDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
    /**
     * Always dismisses the dialog. The callback is optional and receives
     * DialogInterface.BUTTON_NEGATIVE.
     */
    @Override
    public void onClick(View v) {
        // Dismissing first means the callback runs with the dialog already closed.
        dialog.dismiss();
 
        if (builder.negativeListener != null)
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
 
    
 
}
