package com.cysara.activity;

import android.os.Bundle;

import com.cysara.fragment.MenuSectionFragment;

/**
 * The menu-section grid. Its extras ("menu_section_list", "isApiDriven") are the fragment's
 * arguments; the caller's "home" is the fragment's "source".
 */
public class MenuSectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeUpEnabled(true);
        // On recreation the fragment manager restores the fragment, and adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            // A copy, so the extra "source" is not written into the intent's own extras.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            // Null when the caller gave no "home" extra.
            args.putString("source", args.getString("home"));
            MenuSectionFragment fragment = new MenuSectionFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
