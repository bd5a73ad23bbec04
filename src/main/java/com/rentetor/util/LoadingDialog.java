package com.rentetor.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One modal loading dialog at a time: a second show while it is up keeps the same dialog, and one
 * hideLoading closes it.
 */
public class LoadingDialog {
    private static Dialog mDialog;
    private static Context mOwner;

    public static void show(Context context) {
        if (mDialog != null && mDialog.isShowing() && mOwner == context) {
            return;
        }
        hideLoading();
        mOwner = context;
        mDialog = new Dialog(context);
        mDialog.setContentView(new ProgressBar(context));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
            mOwner = null;
        }
    }
}
