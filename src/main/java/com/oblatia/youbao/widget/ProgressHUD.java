/*
 * Loading dialog built in code: a centred vertical layout holding a ProgressBar and a message
 * label. Instances come only from the static show, which sets the message, cancelability and
 * cancel listener before showing and returns the dialog so the caller can dismiss it later.
 */
package com.oblatia.youbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.youbao.R;

/**
 * A spinner with an optional message, shown while a request runs.
 */
public class ProgressHUD extends Dialog {
    private final TextView message;

    /**
     * Private, so every instance comes from show(); the padding is in pixels.
     */
    private ProgressHUD(Context context) {
        super(context, R.style.NobackDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        layout.addView(message);
        setContentView(layout);
    }

    /**
     * With cancelable false, neither the back key nor a touch outside cancels the dialog, so
     * cancelListener is not reached that way.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * An empty message hides the label.
     */
    public void setMessage(CharSequence text) {
        message.setText(text);
        // GONE rather than INVISIBLE, so with no message the spinner sits centred alone without an
        // empty line of space.
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
