package com.welvemex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The "Please wait..." spinner shown while a call runs. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    /** Dismisses the dialog if it shows and its screen is still there. */
    public void dismissDialog(Context context) {
        if (isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dismiss();
        }
    }

    public void dismissSafely(Context context) {
        dismissDialog(context);
    }

    public void dismiss(Context context) {
        dismissDialog(context);
    }

    public void hide(Context context) {
        dismissDialog(context);
    }
}
