/*
 * Pay-password dialog whose layout is built in the constructor from dialog_password. showDialog
 * wires the confirm and cancel buttons and shows the dialog. The caller's confirm listener reads
 * the entry through getPassword.
 */
package com.oblatia.youbao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.youbao.R;

/**
 * Asks for the pay password. Confirm closes the dialog and runs the caller's listener, which reads
 * getPassword(); cancel only closes it.
 */
public class PasswordDialog extends Dialog {
    private final TextView password;

    public PasswordDialog(Activity activity) {
        super(activity, R.style.NobackDialog);
        // Requested before setContentView, because Android only accepts window features requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        password = (TextView) findViewById(R.id.password);
    }

    /**
     * Each call replaces both button listeners; onConfirm is called without a null check, so it
     * must not be null.
     */
    public void showDialog(Activity activity, final View.OnClickListener onConfirm) {
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm.onClick(v);
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    /**
     * The text field is not cleared between shows, so a reused instance returns the earlier entry
     * until the user changes it.
     */
    public String getPassword() {
        return password.getText().toString();
    }
}
