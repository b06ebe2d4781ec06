package com.cysara.activity;

import android.os.Bundle;

import com.cysara.R;

/**
 * The search screen of the outlets on feed flow "1"; it is opened with "isSearch" set, to type at
 * once.
 */
public class SearchActivityV2 extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already bound the views. Without "isSearch" the screen behaves like
        // SearchActivity.
        if (getIntent().getBooleanExtra("isSearch", false)) {
            findViewById(R.id.search_edt).requestFocus();
        }
    }
}
