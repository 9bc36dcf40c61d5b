package cn.sybedor.widget;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements
            android.view.View.OnClickListener {
    final DialogBuilder builder; 
    final BackPressDialog dialog;
    PositiveClickListener(DialogBuilder builder, BackPressDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
    /**
     * Dismisses first, then calls back with DialogInterface.BUTTON_POSITIVE. This listener is
     * only attached when a positive listener exists.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
 
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
 
    }
