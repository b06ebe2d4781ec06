/*
 * Hosts the address-entry flow in one fragment container and starts with an AddAddressFragment2
 * that receives the intent extras. The optional target extra picks the initial title, and the
 * value edit_address gives "Update Address". The back-stack listener both tracks currentFragment
 * and retitles the toolbar for the fragment now shown. Activity results and permission results are
 * forwarded to that fragment. Back pops the stack until only the first entry is left, then
 * finishes the activity.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.AddAddressFragment2;
import com.cysara.fragment.AddressListFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class AddAddressActivity extends BaseActivity {
    private static final String TAG = AddressActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;

    private String target = "";

    private void configureToolbar() {
        if (target.equals("edit_address")) {
            setActionBarTitle("Update Address");
        } else {
            setActionBarTitle("Add New Address");
        }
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
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Bundle extras = getIntent().getExtras();
        // getString gives null for a missing key, so target is reset to empty to keep the equals
        // call in configureToolbar from throwing.
        if (extras != null) {
            target = extras.getString("target");
            if (target == null) {
                target = "";
            }
        }

        configureToolbar();

        new UenPreferences(this);

        fragmentManager = getSupportFragmentManager();
        FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BLog.e(TAG, "BackStackChanged");
                currentFragment = fragmentManager.findFragmentById(R.id.address_frame);
                if (currentFragment != null) {
                    BLog.e(TAG, "current_fragment - " + currentFragment);
                    // The title follows the visible fragment after each stack change; for an
                    // AddAddressFragment2 this replaces an "Update Address" title set from target.
                    if (currentFragment instanceof AddAddressFragment2) {
                        setActionBarTitle("Add New Address");
                    } else if (currentFragment instanceof AddressListFragment) {
                        setActionBarTitle("Saved Addresses");
                    }
                }
            }
        };
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        if (savedInstanceState == null) {
            openFragment(new AddAddressFragment2(), extras);
        } else {
            // Calling the listener directly after recreation restores currentFragment and the
            // fragment-specific title without waiting for a stack change.
            backStackListener.onBackStackChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BLog.e(TAG, "onRequestPermissionsResult requestCode - " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the visible fragment handle the result of a permission request it made;
        // while none is tracked, the result stops here.
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void openFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.address_frame, fragment);
        // Each entry is tagged with the concrete fragment's class name.
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }
}
