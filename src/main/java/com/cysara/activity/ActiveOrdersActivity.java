/*
 * Hosts one fragment container and, on first creation, fills it with a NotificationsFragment that
 * receives the launching intent's extras as its arguments. openFragment swaps the container's
 * content with slide animations and pushes each swap onto the back stack. A back-stack listener
 * registered in onCreate keeps currentFragment pointing at whatever fragment fills the container.
 * Activity results are passed on to that fragment. Back presses pop the stack until one entry is
 * left, then finish the activity.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.NotificationsFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class ActiveOrdersActivity extends BaseActivity {
    private static final String TAG = ActiveOrdersActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Assigned inside the listener registered in onCreate, or from the restored fragment when the
     * activity is recreated; while null, activity results are
     * not forwarded.
     */
    private Fragment currentFragment;

    private void configureToolbar() {
        setActionBarTitle("Active Orders");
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
        // The first fragment is itself a back-stack entry, so popping at a count of one would
        // leave the container empty. With entries [first, second] the count is 2 and back returns
        // to the first; with only [first] the activity finishes.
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
        // On recreation the fragment manager restores the existing fragment, so opening a new one
        // would add a second back-stack entry. Here the restored fragment is looked up instead.
        if (savedInstanceState == null) {
            openFragment(new NotificationsFragment(), extras);
        } else {
            currentFragment = fragmentManager.findFragmentById(R.id.address_frame);
        }
    }

    /**
     * Extras become arguments only when non-null. Every call records a back-stack entry tagged
     * with the NotificationsFragment name, whatever the fragment's type.
     */
    public void openFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // The first two animations play on this replace, and the last two when the entry is
        // popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.address_frame, fragment);
        fragmentTransaction.addToBackStack(NotificationsFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }
}
