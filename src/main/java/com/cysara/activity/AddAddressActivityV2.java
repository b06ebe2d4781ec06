/*
 * Hosts an AddAddressFragment2 in one container under a fixed "Add New Address" title, passing it
 * the launching intent's extras. openFragment replaces the container's content with animations and
 * adds each replacement to the back stack. A listener set up in onCreate keeps currentFragment on
 * the fragment now shown, and activity results are relayed to it. Back navigation pops entries
 * until one remains, then finishes the activity.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.AddAddressFragment2;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class AddAddressActivityV2 extends BaseActivity {
    private static final String TAG = AddAddressActivityV2.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;

    private String target = "";

    private void configureToolbar() {
        setActionBarTitle("Add New Address");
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
        // The initial fragment counts as one entry; popping it would leave a blank container, so a
        // count of 1 ends the activity.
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
        if (extras != null) {
            target = extras.getString("target");
            if (target == null) {
                target = "";
            }
        }

        configureToolbar();

        new UenPreferences(this);

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BLog.e(TAG, "BackStackChanged");
                currentFragment = fragmentManager.findFragmentById(R.id.address_frame);
                if (currentFragment != null) {
                    BLog.e(TAG, "current_fragment - " + currentFragment);
                }
            }
        });
        // On recreation the fragment manager brings back the old fragment, and only the reference
        // to it is restored, so the stack does not grow.
        if (savedInstanceState == null) {
            openFragment(new AddAddressFragment2(), extras);
        } else {
            currentFragment = fragmentManager.findFragmentById(R.id.address_frame);
        }
    }

    /**
     * Arguments are set only when extras exist, and each back-stack entry is tagged with the
     * fragment's own class name.
     */
    public void openFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.address_frame, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }
}
