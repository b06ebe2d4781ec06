/*
 * Shows SafetyMeasuresFragment under a "Safety Measures" action bar in R.id.address_frame of the
 * shared activity_address layout. The launch extras become its arguments, and a back-stack
 * listener tracks the frame's fragment in currentFragment so activity results can be passed down.
 * Back pops fragments while more than one is stacked and otherwise finishes.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.SafetyMeasuresFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class SafetyMeasuresActivity extends BaseActivity {

    private static final String TAG = SafetyMeasuresActivity.class.getSimpleName();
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

                        // Read after every back-stack change, so it follows pushes and pops alike;
                        // it stays null until the first commit has run.
                        currentFragment = fragmentManager.findFragmentById(R.id.address_frame);

                        if (currentFragment != null) {
                            BLog.e(TAG, "current_fragment - "
                                    + currentFragment);

                        }

                    }
                });

        // On recreation the restored back stack already holds the fragment, so nothing is added;
        // currentFragment then waits for the listener.
        if (savedInstanceState == null) {
            addFragment(new SafetyMeasuresFragment(), extras);
        }
    }

    private void setupToolbar() {
        setActionBarTitle("Safety Measures");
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

        // Example: after one addFragment call the count is 1, so back finishes the activity rather
        // than popping the only fragment.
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
        fragmentTransaction.addToBackStack(SafetyMeasuresFragment.class.getSimpleName());
        // commit is asynchronous, so the fragment enters the frame and the listener fires after
        // onCreate returns.
        fragmentTransaction.commit();

    }
}
