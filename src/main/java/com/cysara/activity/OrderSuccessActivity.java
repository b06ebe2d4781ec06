/*
 * Shows OrderSuccessFragment in R.id.address_frame of the shared activity_address layout, with the
 * action bar hidden. The launch intent's extras become the fragment's arguments. A back-stack
 * listener keeps currentFragment pointing at whatever the frame holds, so activity results can be
 * passed down to it. Back presses pop fragments until one entry is left, then close the screen.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.OrderSuccessFragment;
import com.cysara.fragment.PromoFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class OrderSuccessActivity extends BaseActivity {

    private static final String TAG = OrderSuccessActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);


        final Bundle extras = getIntent().getExtras();

        setupToolbar();
        new UenPreferences(this);

        fragmentManager = getSupportFragmentManager();
        fragmentManager
                .addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

                    @Override
                    public void onBackStackChanged() {

                        BLog.e(TAG, "BackStackChanged");

                        currentFragment = fragmentManager.findFragmentById(R.id.address_frame);

                        if (currentFragment != null) {
                            BLog.e(TAG, "current_fragment - "
                                    + currentFragment);

                        }

                    }
                });

        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // frame itself, and currentFragment is then set only when the listener next fires.
        if (savedInstanceState == null) {
            addFragment(new OrderSuccessFragment(), extras);
        }
    }

    private void setupToolbar() {
        setActionBarTitle("");
        hideActionBar();
        setHomeUpEnabled(true);
        setElevationDp(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void onBackPressed() {

        // Example: with two entries the top one is popped; with one entry (the first fragment) the
        // activity finishes rather than leaving the frame empty.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    public void addFragment(Fragment fragment, Bundle extras) {

        if (extras != null)
            fragment.setArguments(extras);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.address_frame, fragment);
        fragmentTransaction.addToBackStack(PromoFragment.class.getSimpleName());
        // A plain commit throws IllegalStateException if it runs after the activity state has been
        // saved; here it runs from onCreate, before that point.
        fragmentTransaction.commit();

    }
}
