/*
 * Lists addresses in one fragment container, starting with an AddressListFragment that receives
 * the intent extras, and can move on to add-address fragments. The is_selectable extra chooses
 * between "Select Address" and "Saved Address" titles, both at startup and whenever the back stack
 * brings the list back. A back-stack listener tracks currentFragment for forwarding activity
 * results and retitles the toolbar. Back pops the stack, but falls back to finishing the activity
 * when nothing is left to pop, when the manager is unset, or when the stack call throws.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.AddAddressFragment;
import com.cysara.fragment.AddAddressFragment2;
import com.cysara.fragment.AddressListFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.AddressModel;

public class AddressActivity extends BaseActivity {
    private static final String TAG = AddressActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;

    /**
     * Stays true only when the intent has no extras; otherwise it takes is_selectable, which
     * getBoolean reads as false if the key is absent. No extras gives "Select Address"; extras
     * without the key give "Saved Address".
     */
    private boolean selectable = true;

    private void configureToolbar() {
        if (selectable) {
            setActionBarTitle("Select Address");
        } else {
            setActionBarTitle("Saved Address");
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
        // Each path either pops the stack or finishes the activity, so back never does nothing,
        // even if fragmentManager is still null or the stack query throws.
        if (fragmentManager != null) {
            try {
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
            } catch(Exception e) {
                finish();
            }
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
            selectable = extras.getBoolean("is_selectable");
            AddressModel addressModel = (AddressModel) extras.getSerializable("address_model");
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
                    // The list title is chosen again after every stack change, so returning from
                    // an add screen restores the select or saved wording.
                    if (currentFragment instanceof AddressListFragment) {
                        if (selectable) {
                            setActionBarTitle("Select Address");
                        } else {
                            setActionBarTitle("Saved Address");
                        }
                    } else if (currentFragment instanceof AddAddressFragment || currentFragment instanceof AddAddressFragment2) {
                        setActionBarTitle("Add new address");
                    }

                }
            }
        };
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        if (savedInstanceState == null) {
            openFragment(new AddressListFragment(), extras);
        } else {
            // Calling the listener directly after recreation restores currentFragment and the
            // title from the fragment the manager brought back.
            backStackListener.onBackStackChanged();
        }
    }

    public void openFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.address_frame, fragment);
        fragmentTransaction.addToBackStack(AddressListFragment.class.getSimpleName());
        // commitAllowingStateLoss does not throw when state is already saved, but such a commit
        // may be lost if the activity is later restored. Every entry is tagged with the
        // AddressListFragment name.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
