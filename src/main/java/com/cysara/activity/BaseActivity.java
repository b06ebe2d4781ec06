/*
 * Base screen class that loads a shared layout with a frame container, styles the support action
 * bar, wraps the context for view inflation and manages one progress dialog. The action-bar
 * helpers do nothing while actionBar is null, so they only take effect after onCreate has run
 * initActionBar. showProgressDialog and showLoader open the dialog, and hideProgressDialog and
 * dismissProgressDialogSafely close it. All four share the progressDialog field, which holds at
 * most one dialog and is reset to null whenever it is closed.
 */
package com.cysara.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.cysara.R;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DialogUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Cached from getSupportActionBar in initActionBar, and stays null when no action bar is
     * available; each public action-bar helper checks for null first.
     */
    private ActionBar actionBar;
    private ProgressDialog progressDialog;
    protected FrameLayout container;

    private void initActionBar() {
        // Any exception is swallowed here, including the NullPointerException raised when
        // getSupportActionBar returns null, and the screen carries on without styling.
        try {
            actionBar = getSupportActionBar();
            actionBar.setElevation(0.0f);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.White)));
        } catch (Exception ignored) {

        }
    }


    public void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Every view that subclasses inflate goes through the ViewPump-wrapped context, so its
        // interceptors apply to those views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }


    // Dismisses the dialog only while its owning activity is still alive.
    public void dismissProgressDialogSafely() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // Unwraps the dialog's context one level to reach the Activity the dialog was
                // created for.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            hideProgressDialog();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            hideProgressDialog();
                        }
                    }
                } else {
                    hideProgressDialog();
                }
            }
            // Cleared even when the dismiss is skipped for a finishing activity, so the next
            // showProgressDialog builds a new dialog.
            progressDialog = null;
        }
    }


    public void showLoader() {
        showProgressDialog(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initActionBar();
        container = findViewById(R.id.food_container);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow acts like the back button; the return value still comes from the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog(boolean cancelable) {
        // Repeated calls while a dialog is showing are ignored, which keeps it to one dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = DialogUtil.showProgressDialog(this, getString(R.string.please_wait), cancelable);
    }


    public void setHomeUpEnabled(boolean enable) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enable);
            actionBar.setHomeButtonEnabled(enable);
        }
    }


    public void setElevationDp(int dp) {
        if (actionBar != null) {
            actionBar.setElevation(AppUtil.dpToPx(this, dp));
        }
    }


    public void hideProgressDialog() {
        try {
            // When no dialog exists, the call on the null field throws and the catch absorbs it;
            // the field ends null either way.
            progressDialog.dismiss();
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }
    }
}
