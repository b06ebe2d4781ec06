package com.cysara.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;

/**
 * The launcher: opens login when no one is logged in, the store selector when no store is chosen
 * yet, and home otherwise. The intent's extras (a notification's, for example) are handed on.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UenPreferences preferences = new UenPreferences(this);

        // Login is checked first, so a stored store id never skips it.
        if (!preferences.isLoggedIn()) {
            NavigateUtil.navigateToLogin(this, true);
        } else if (TextUtils.isEmpty(preferences.getCurrentBusiness().getId())) {
            NavigateUtil.navigateToStoreSelector(this, getIntent().getExtras());
        } else {
            NavigateUtil.navigateToNewHome(this, true, getIntent().getExtras());
        }
        // The splash finishes on every path, so Back never returns to it.
        finish();
    }
}
