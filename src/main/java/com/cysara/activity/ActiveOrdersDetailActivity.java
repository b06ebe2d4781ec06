/*
 * Shows an ActiveOrderDetailFragment, built with the launching intent's extras, in a single
 * container with the action bar hidden. Fragments are swapped through openFragment and recorded on
 * the back stack. A listener registered in onCreate tracks the visible fragment so that activity
 * results can be forwarded to it. Back presses step through the stack and finish the activity once
 * only the first entry remains.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.ActiveOrderDetailFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class ActiveOrdersDetailActivity extends BaseActivity {
    private static final String TAG = ActiveOrdersDetailActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Assigned by the listener in onCreate or on recreation; until then activity results stop at this
     * activity.
     */
    private Fragment currentFragment;

    private void configureToolbar() {
        // With the action bar hidden, this activity sets no title or up button.
        hideActionBar();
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
        // A count of 1 means only the initial fragment is left; popping it would empty the
        // container, so the activity finishes instead.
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
        // After recreation the restored fragment is reused rather than replaced, so no extra
        // back-stack entry is created.
        if (savedInstanceState == null) {
            openFragment(new ActiveOrderDetailFragment(), extras);
        } else {
            currentFragment = fragmentManager.findFragmentById(R.id.address_frame);
        }
    }

    public void openFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.address_frame, fragment);
        // Entries are tagged with the ActiveOrderDetailFragment name regardless of which fragment
        // is passed in.
        fragmentTransaction.addToBackStack(ActiveOrderDetailFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }
}
