package com.cysara.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * View helpers: borders, strike-through text, keyboard and a loading progress dialog.
 *
 */
public class ViewUtil {


    // Two color layers; the top one is inset so the bottom one shows as the border
    public static LayerDrawable getBorders(int borderColor, int backgroundColor, int left, int top, int right, int bottom)
    {
        // Layer 0 fills the whole area with borderColor. Layer 1, with backgroundColor, is inset
        // by left/top/right/bottom. The edges of those widths therefore show borderColor, and
        // the centre shows backgroundColor.
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(borderColor);
        layers[1] = new ColorDrawable(backgroundColor);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(1, left, top, right, bottom);
        return layerDrawable;
    }

    public static void strikeTextView(TextView view){
        if(view != null)
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * A single static dialog is shared. Showing again dismisses the previous one before replacing
     * the reference.
     */
    private static ProgressDialog progress;

    /**
     * Shows loading progress dialog
     *
     * @param mContext
     */
    public static void showLoadingProgressDialog(Context mContext) {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        progress = new ProgressDialog(mContext);
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user cannot dismiss the dialog; only hideLoadingProgressDialog closes it.
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Hides loading progress dialog
     */
    public static void hideLoadingProgressDialog() {
        if (progress != null)
            progress.dismiss();
    }

    public static void hideKeyboard(Activity mActivity) {
        // This only sets the window's soft input mode; it does not dismiss a keyboard through
        // InputMethodManager.
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Focuses the given EditText and opens the soft keyboard for it.
     *
     * @param mEditText
     */
    public static void openEditTextKeyboard(Context mContext, EditText mEditText){
        mEditText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request, so the system may decline to
        // show it.
        mgr.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
