/*
 * Creates spinner-style progress dialogs. One helper only builds a configured dialog for the
 * caller to show; the other shows it at once and returns null when it cannot.
 */
package com.cysara.helper;

import android.app.ProgressDialog;
import android.content.Context;

import com.cysara.helper.logs.BLog;

public class DialogUtil {
    private static final String LOG_TAG = DialogUtil.class.getSimpleName();

    public static ProgressDialog createProgressDialog(Context context, String title, String msg, boolean stopOnOutsideTouchable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A null or empty title leaves the dialog untitled.
        if (title != null && title.length() > 0) {
            dialog.setTitle(title);
        }
        dialog.setMessage(msg);
        // One flag controls both back-press cancelling and outside-touch cancelling, so passing
        // false keeps the dialog up until code dismisses it.
        dialog.setCancelable(stopOnOutsideTouchable);
        dialog.setCanceledOnTouchOutside(stopOnOutsideTouchable);
        return dialog;
    }


    public static ProgressDialog showProgressDialog(Context context, String msg, boolean stopOnOutsideTouchable) {
        if (context == null) {
            return null;
        }

        ProgressDialog dialog = new ProgressDialog(context);

        try {
            // use spinning progress bar
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(msg);
            // Back press never cancels this dialog; only outside touches may, depending on the
            // flag.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(stopOnOutsideTouchable);
            dialog.show();
        } catch (IllegalArgumentException e) {
            // Any failure while configuring or showing gives null, so callers must null-check the
            // result before dismissing it.
            BLog.e(LOG_TAG, "Error showing progress dialog");
            return null;
        } catch (Exception e) {
            BLog.e(LOG_TAG, "Error showing progress dialog");
            return null;
        }

        return dialog;
    }
}
