/*
 * Builder for a custom-styled dialog: setters store a title, message and button texts with their
 * listeners and return the builder for chaining. create inflates the dialog layout into a
 * BackPressDialog, fills the parts that were set and hides the rest. The button click classes read
 * this builder's listener fields when clicked, and show uses the positive button kept by create
 * for focus. The context must be an Activity, since create reads its display to size the window.
 */
package cn.sybedor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sybedor.tv.tvbox.R;

public class DialogBuilder {
    private Context context;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    /**
     * Package-private so the click listener classes can read them at click time; a listener
     * replaced after create is still the one called.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    private String neutralText;
    DialogInterface.OnClickListener neutralListener;

    private Drawable icon;
    private int buttonVisibility = View.VISIBLE;
    private boolean cancelable = true;
    private View customView;

    /**
     * Set by create and used by show; negativeButton is not assigned when no negative text was
     * given.
     */
    private Button positiveButton;
    private Button negativeButton;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setCustomView(View view) {
        customView = view;
        return this;
    }

    /**
     * 显示对话框，并将焦点定位到确定按钮上
     */
    public void show() {
        // create runs first, so positiveButton is set before it takes focus; negative focus is
        // cleared only if that button exists.
        create().show();
        positiveButton.requestFocus();
        if (negativeButton != null) {
            negativeButton.clearFocus();
        }
    }

    public BackPressDialog create() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BackPressDialog dialog = new BackPressDialog(context,
                R.style.custom_dialog);

        View layout = inflater.inflate(R.layout.dialog,
                null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title_tv = (TextView) layout.findViewById(R.id.title);
        title_tv.setText(title);

        positiveButton = (Button) layout.findViewById(R.id.button1);
        if (positiveText != null) {
            positiveButton.setText(positiveText);

            // Without a positive listener the button gets no click handler here, so clicking it
            // does not dismiss the dialog.
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new PositiveClickListener(this,dialog));
            }

            positiveButton.requestFocus();
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (negativeText != null) {
            negativeButton = (Button) layout.findViewById(R.id.button2);

            negativeButton.setText(negativeText);

            // Attached even without a negative listener, so this button always dismisses the
            // dialog.
            negativeButton.setOnClickListener(new NegativeClickListener(this,dialog));

        } else {
            layout.findViewById(R.id.button2).setVisibility(
                    View.GONE);
        }

        if (neutralText != null) {
            ((Button) layout.findViewById(R.id.button3))
                    .setText(neutralText);

            layout.findViewById(R.id.button3)
                    .setOnClickListener(new NeutralClickListener(this,dialog));

        } else {
            layout.findViewById(R.id.button3).setVisibility(
                    View.GONE);
        }

        if (icon != null) {
            ((ImageView) layout.findViewById(R.id.icon))
                    .setImageDrawable(icon);
        } else {
            layout.findViewById(R.id.icon)
                    .setVisibility(View.GONE);
        }

        // With no message the whole content panel is hidden, not just the text view.
        if (message != null) {
            ((TextView) layout.findViewById(R.id.message))
                    .setText(message);
        } else {
            layout.findViewById(R.id.contentPanel).setVisibility(
                    View.GONE);
        }

        if (customView != null) {
            ((FrameLayout) layout.findViewById(R.id.custom))
                    .addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.findViewById(R.id.customPanel)
                    .setVisibility(View.GONE);
        }

        layout.findViewById(R.id.buttonPanel).setVisibility(
                this.buttonVisibility);

        dialog.setContentView(layout);

        // Casting to Activity throws ClassCastException for any other kind of context.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();

        // The shorter display side is the base, so the dialog fits in either orientation; a 1920
        // by 1080 display gives 1080 and a width of 972 pixels.
        int width = Math.min(display.getWidth(), display.getHeight());

        WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
        lps.width = (int) (width * 0.9f);

        dialog.getWindow().setAttributes(lps);

        // cancelable defaults to true, so the back key cancels the dialog and then reaches any
        // BackPressListener.
        dialog.setCancelable(cancelable);

        return dialog;
    }

    public DialogBuilder setMessage(int msgId) {
        this.message = (String) context.getText(msgId);
        return this;
    }

    public DialogBuilder setTitle(int titleId) {
        this.title = (String) context.getText(titleId);
        return this;
    }

    public DialogBuilder setPositiveButton(int positiveId,
            DialogInterface.OnClickListener listener) {
        this.positiveText = (String) context.getText(positiveId);
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int negativeId,
            DialogInterface.OnClickListener listener) {
        this.negativeText = (String) context.getText(negativeId);
        this.negativeListener = listener;
        return this;
    }

}
