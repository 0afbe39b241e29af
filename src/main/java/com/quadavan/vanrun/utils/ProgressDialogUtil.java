/*
 * Keeps at most one progress dialog in a static field, so any screen can show or close it without
 * holding a reference to it. Showing always dismisses the previous dialog first, and isShowing
 * reports on whichever dialog is currently held.
 */
package com.quadavan.vanrun.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows and hides one shared progress dialog; showing a new one closes the previous.
 */
public class ProgressDialogUtil {

    /**
     * Null whenever no dialog is held, and dismissProgressDialog resets it, so isShowing gives
     * false after a dismiss.
     */
    private static ProgressDialog sDialog;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, null, null, true, null);
    }

    public static void showProgressDialog(Context context, String title, String message,
                                          boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Closing first stops a second call from leaving an earlier dialog open with no reference
        // left to close it.
        dismissProgressDialog();
        sDialog = ProgressDialog.show(context, title, message, true, cancelable, listener);
    }

    public static void dismissProgressDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
