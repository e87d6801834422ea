/*
 * Shows and dismisses the app's modal dialogs and its progress HUD from any Activity through
 * static helpers. Most show methods close the current progress HUD first, build a new AppDialog,
 * store it in the shared static field and display it. They pass a title, message, one or two
 * button texts and optional click listeners, defaulting the title and button text where a
 * parameter is absent. Because the fields are static, only the most recently stored dialog and HUD
 * are remembered, and the dismiss methods act only on those. Every show method catches exceptions
 * and just prints the stack trace.
 */
package com.oblatia.youbao.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View.OnClickListener;

import com.oblatia.youbao.R;
import com.oblatia.youbao.widget.AppDialog;
import com.oblatia.youbao.widget.NoBackDialog;
import com.oblatia.youbao.widget.ProgressHUD;

public class DialogUtil {

    /**
     * Last AppDialog stored by a showAppDialog or showAppLogoutDialog call. Each such call
     * replaces it without closing the previous one, and dismissDialog acts only on this reference.
     */
    public static AppDialog dialog = null;

    /**
     * Last selection dialog from showAppSelectDialog; no dismiss method in this class touches it.
     */
    public static NoBackDialog backDialog;

    /**
     * Closes the tracked progress HUD before the new dialog appears. The title is fixed to the
     * default prompt text, and no listeners are passed.
     */
    public static void showAppDialog(Activity dialogActivity, String message, String btnOk) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, "温馨提示", message, btnOk, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as above, with the default confirm text as the only button label.
     */
    public static void showAppDialog(Activity dialogActivity, String message) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, "温馨提示", message, "确定", null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAppDialog(Activity dialogActivity, String message, OnClickListener listener) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, "温馨提示", message, "确定", null, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAppDialog(Activity dialogActivity, String title, String message, OnClickListener listener) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, title, message, "确定", null, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the new dialog in a local variable that shadows the static field, so dismissDialog
     * cannot close it and the caller must. Returns null if showing failed.
     */
    public static AppDialog showAppDialogAndReturn(Activity dialogActivity, String title, String message, OnClickListener listener) {
        AppDialog dialog = null;
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, title, message, "确定", null, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public static void showAppDialog(Activity dialogActivity, String message, String btnText1, String btnText2, OnClickListener listener) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, "温馨提示", message, btnText1, btnText2, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same arguments as the two-button dialog, but built with the AppDialog constructor that takes
     * an extra int, here 2.
     */
    public static void showAppLogoutDialog(Activity dialogActivity, String message, String btnText1, String btnText2,
            OnClickListener listener) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity, 2);
            dialog.showDialog(dialogActivity, "温馨提示", message, btnText1, btnText2, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the NoBackDialog with the NobackDialog style and passes both listeners straight
     * through.
     */
    public static void showAppSelectDialog(Activity dialogActivity, OnClickListener listener1, OnClickListener listener2) {
        try {
            dismissProgressDialog();
            backDialog = new NoBackDialog(dialogActivity, R.style.NobackDialog);
            backDialog.showDialog(dialogActivity, listener1, listener2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAppDialog(Activity dialogActivity, String title, String message, String btnOk) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, title, message, btnOk, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other showAppDialogAndReturn, but with caller-chosen button text and no listener.
     * The caller owns the dialog and gets null on failure.
     */
    public static AppDialog showAppDialogAndReturn(Activity dialogActivity, String title, String message, String btnOk) {
        AppDialog dialog = null;
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, title, message, btnOk, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public static void showAppDialog(Activity dialogActivity, String title, String message, String btnText1, String btnText2,
            OnClickListener listener1) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, title, message, btnText1, btnText2, listener1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAppDialog(Activity dialogActivity, String message, String btnText1, String btnText2,
            OnClickListener listener1, OnClickListener listener2) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, "温馨提示", message, btnText1, btnText2, listener1, listener2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAppDialog(Activity dialogActivity, String title, String message, String btnText1, String btnText2,
            OnClickListener listener1, OnClickListener listener2) {
        try {
            dismissProgressDialog();
            dialog = new AppDialog(dialogActivity);
            dialog.showDialog(dialogActivity, title, message, btnText1, btnText2, listener1, listener2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only the dialog held in the static field; dialogs from showAppDialogAndReturn or
     * showAppSelectDialog stay open.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Current ProgressHUD, set by the showProgressDialog methods and never cleared, so after
     * dismissal it still points at the closed HUD.
     */
    public static ProgressHUD progressDialog;

    /**
     * Closes the previously tracked HUD before overwriting the reference. The cancelable flag and
     * cancelListener go straight to ProgressHUD.show.
     */
    public static void showProgressDialog(Activity dialogActivity, CharSequence message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        try {
            dismissProgressDialog();
            progressDialog = ProgressHUD.show(dialogActivity, message, true, cancelable, cancelListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand that always passes true as the cancelable flag and no cancel listener.
     */
    public static void showProgressDialog(Activity dialogActivity, CharSequence message) {
        try {
            dismissProgressDialog();
            progressDialog = ProgressHUD.show(dialogActivity, message, true, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the text of the tracked HUD and does nothing if no HUD has ever been shown.
     */
    public static void setMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    /**
     * The null check covers the case where no HUD was ever shown; the reference is kept after
     * dismissal.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes both the tracked AppDialog and the tracked HUD, in that order.
     */
    public static void dismiss() {
        dismissDialog();
        dismissProgressDialog();
    }

}
