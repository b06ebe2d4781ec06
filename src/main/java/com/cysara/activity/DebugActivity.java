/*
 * Shows a screen with a fixed title and an up button, whose text is the debug message stored in
 * preferences.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cysara.R;
import com.cysara.helper.UenPreferences;

public class DebugActivity extends BaseActivity {

    //region Instance Members
    private String message = "Nothing to show";
    private TextView debugText;
    private UenPreferences prefs;
    //endregion

    //region Toolbar Setup
    private void setupActionBar() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing or empty message extra falls back to the default text.
            message = bundle.getString("message");
            if (TextUtils.isEmpty(message)) {
                message = "Nothing to show";
            }
        }
    }

    private void setupToolbar() {
        setActionBarTitle("Debug Screen");
        setHomeUpEnabled(true);
        setElevationDp(1);
    }
    //endregion

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new UenPreferences(this);
        setContentView(R.layout.activity_debug);
        setupActionBar();
        setupToolbar();

        debugText = findViewById(R.id.debug_txt);
        // The text shown comes from preferences, not from the message extra.
        debugText.setText(prefs.getDebugMessage());
    }
    //endregion
}
