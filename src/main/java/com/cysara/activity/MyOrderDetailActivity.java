/*
 * Shows a placed order's detail by hosting a CartFragment in the address layout's frame, with the
 * intent's extras passed on as its arguments.
 */
package com.cysara.activity;

import android.os.Bundle;

import com.cysara.R;
import com.cysara.fragment.CartFragment;

/**
 * A placed order's detail: hosts CartFragment read-only; the extras orderId and isReadOnly become
 * its arguments.
 */
public class MyOrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setActionBarTitle("Order Details");
        setHomeUpEnabled(true);
        setElevationDp(1);

        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            CartFragment fragment = new CartFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.address_frame, fragment)
                    .commit();
        }
    }
}
