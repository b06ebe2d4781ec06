package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.LoginFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

/**
 * Hosts the onboarding flow in R.id.onboard_frame, starting with LoginFragment; currentFragment is
 * refreshed by the back-stack listener, or from the restored frame when the activity is recreated.
 */
public class OnBoardActivity extends BaseActivity {

    FragmentManager fragmentManager;

    FragmentTransaction fragmentTransaction;

    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);

        new UenPreferences(this);


        fragmentManager = getSupportFragmentManager();
        fragmentManager
                .addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

                    @Override
                    public void onBackStackChanged() {

                        BLog.e("OnBoardActivity", "BackStackChanged");

                        // Tracks the fragment in the frame so focus and activity results can be
                        // forwarded to it; stays null until the first transaction commits or a
                        // restored fragment is found in onCreate.
                        currentFragment = fragmentManager.findFragmentById(R.id.onboard_frame);

                        if (currentFragment != null) {
                            BLog.e("OnBoardActivity", "current_fragment - "
                                    + currentFragment);

                        }

                    }
                });


        Bundle extras = getIntent().getExtras();

        // Intent extras, if any, become LoginFragment's arguments; with no extras the fragment
        // gets no arguments at all.
        if (savedInstanceState == null) {
            addFragment(new LoginFragment(), extras);
        } else {
            currentFragment = fragmentManager.findFragmentById(R.id.onboard_frame);
        }


    }

    public void addFragment(Fragment fragment, Bundle extras) {

        if (extras != null)
            fragment.setArguments(extras);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.onboard_frame, fragment);
        // The back-stack name is always LoginFragment's, whatever fragment is passed in.
        fragmentTransaction.addToBackStack(LoginFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {

        // The first fragment is itself on the back stack, so popping at a count of 1 would leave
        // an empty frame; finishing instead closes the activity.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only fragments implementing OnWindowFocusListener get focus changes; others are skipped.
        if (currentFragment instanceof OnWindowFocusListener) {
            ((OnWindowFocusListener) currentFragment).onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Implemented by hosted fragments that need window focus events.
     */
    public interface OnWindowFocusListener {
        public void onWindowFocusChanged(boolean hasFocus);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only to the fragment in the frame, and only once the back-stack
        // listener or a recreation has set it.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }


    }
}
