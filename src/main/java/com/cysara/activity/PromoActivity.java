/*
 * Hosts PromoFragment under an "Apply Coupons" action bar, inside R.id.address_frame of the shared
 * activity_address layout. Launch extras go to the fragment as arguments, and a back-stack
 * listener keeps currentFragment on the frame's content so onActivityResult can hand results to
 * it. Pressing back pops fragments while more than one is stacked and otherwise closes the
 * activity.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.PromoFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class PromoActivity extends BaseActivity {

    private static final String TAG = AddressActivity.class.getSimpleName();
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

        // Adding only when there is no saved state keeps a second PromoFragment from being stacked
        // on recreation; currentFragment is then filled in only by the listener.
        if (savedInstanceState == null) {
            addFragment(new PromoFragment(), extras);
        }
    }

    private void setupToolbar() {
        setActionBarTitle("Apply Coupons");
        setHomeUpEnabled(true);
        setElevationDp(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the fragment only after the listener has run at least once.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void onBackPressed() {

        // With one entry left, finish() closes the screen instead of popping to an empty frame.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Each call replaces the frame and pushes one back-stack entry, which triggers the listener;
     * null extras leave the fragment without arguments.
     */
    public void addFragment(Fragment fragment, Bundle extras) {

        if (extras != null)
            fragment.setArguments(extras);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.address_frame, fragment);
        fragmentTransaction.addToBackStack(PromoFragment.class.getSimpleName());
        fragmentTransaction.commit();

    }
}
