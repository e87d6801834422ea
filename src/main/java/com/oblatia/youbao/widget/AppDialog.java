/*
 * A message dialog that stores its texts and listeners in showDialog and applies them in onCreate.
 * onCreate reads those fields and hides any button whose text is null, so a bare show() would
 * leave the title and message empty and hide both buttons. After showing, showDialog sets the
 * window width to four fifths of the display width.
 */
package com.oblatia.youbao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblatia.youbao.R;

/**
 * A titled message with one or two buttons. Each button closes the dialog and then runs its
 * listener, if any.
 */
public class AppDialog extends Dialog {
    /**
     * Filled by showDialog before show(), because onCreate reads them the first time the dialog is
     * shown.
     */
    private String title, message, btn1Text, btn2Text;
    private View.OnClickListener listener1, listener2;

    public AppDialog(Activity activity) {
        super(activity, R.style.NobackDialog);
    }

    /**
     * The logout prompt (type 2) is drawn like the others.
     */
    public AppDialog(Activity activity, int type) {
        this(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes before setContentView, because Android only accepts window feature requests
        // made before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appdialog);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        bind((TextView) findViewById(R.id.btn1), btn1Text, listener1);
        bind((TextView) findViewById(R.id.btn2), btn2Text, listener2);
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        // A null text hides the button with GONE, so a one-button dialog keeps no space for the
        // second.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or finishes the activity finds this one already closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * btn2Text null shows one button; either listener may be null.
     */
    public void showDialog(Activity activity, String title, String message, String btn1Text, String btn2Text,
                           View.OnClickListener listener1, View.OnClickListener listener2) {
        this.title = title;
        this.message = message;
        this.btn1Text = btn1Text;
        this.btn2Text = btn2Text;
        this.listener1 = listener1;
        this.listener2 = listener2;
        // onCreate runs only on the first show() of an instance, so texts passed to a later
        // showDialog on the same instance do not reach the views.
        show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Set after show(), once the window exists: a display 1080 pixels wide gives 1080 * 8 / 10
        // = 864.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 8 / 10;
        getWindow().setAttributes(lp);
    }
}
