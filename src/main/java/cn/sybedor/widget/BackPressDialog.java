/*
 * Dialog that passes each back press to an optional BackPressListener, with itself as the
 * argument.
 */
package cn.sybedor.widget;

import android.app.Dialog;
import android.content.Context;

public class BackPressDialog extends Dialog{

    private BackPressListener backPressListener;
    
    public BackPressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setBackPressListener(BackPressListener listener){
        backPressListener = listener;
    }
    
    @Override
    public void onBackPressed() {
        // Default handling runs first, which cancels the dialog when it is cancelable; only then
        // is the listener told.
        super.onBackPressed();
        if(backPressListener != null){
            backPressListener.onDialogBackPressed(this);
        }
    }
}
