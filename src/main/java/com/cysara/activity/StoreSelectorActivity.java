/*
 * Runs store selection as a back stack of fragments in food_container and forwards results to the
 * fragment on top. showFragment puts each screen on the back stack. The back-stack listener keeps
 * currentFragment pointing at the top one. Activity results and permission results are passed on
 * to currentFragment. Back pops one screen, and on the first screen it closes the activity.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.LocationSelectionFragment2;
import com.cysara.helper.logs.BLog;

/**
 * Hosts the store selection screens in BaseActivity's container. The intent extras (showBackButton,
 * locality, business_uri, goToCart and the push extras tg, url, isNotification, is_external) become
 * the arguments of the first fragment, LocationSelectionFragment2.
 */
public class StoreSelectorActivity extends BaseActivity {
    private static final String TAG = StoreSelectorActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Set only by the back-stack listener, so it is null until the first transaction has landed.
     */
    private Fragment currentFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The null check covers results that arrive before any fragment is current.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The first fragment is on the back stack too. With a count of 1, popping would leave an
        // empty container, so the activity finishes instead.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                currentFragment = fragmentManager.findFragmentById(R.id.food_container);
                BLog.e(TAG, "current_fragment - " + currentFragment);
            }
        });
        // On recreation the fragment manager restores the stack itself, and adding the first
        // screen again would duplicate it.
        if (savedInstanceState == null) {
            showFragment(new LocationSelectionFragment2(), getIntent().getExtras());
        }
    }

    public void showFragment(Fragment fragment, Bundle bundle) {
        // A null bundle leaves any arguments the fragment already has untouched.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.food_container, fragment);
        // The entry is named after the fragment's class, for example "LocationSelectionFragment2".
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        // This commits even after the state has been saved, for example from a result callback.
        // Such a transaction can be lost if the activity is later recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
