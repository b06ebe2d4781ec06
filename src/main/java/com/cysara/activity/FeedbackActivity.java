/*
 * Hosts FeedbackFragment in a frame and tracks which fragment is in it. On a fresh start the first
 * fragment is added to the back stack. A back stack listener records whichever fragment is in the
 * frame, and activity results are forwarded to that fragment. Back pops fragments until only the
 * first remains, then closes the screen.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysara.R;
import com.cysara.fragment.FeedbackFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

public class FeedbackActivity extends BaseActivity {

    //region Instance  Members
    private static final String logTag = FeedbackActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment currentFragment;
    //endregion

    //region toolbar set up
    private void setupToolbar() {
        hideActionBar();
    }
    //endregion

    //region Activity Result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // currentFragment is set only by the back stack listener, so results that arrive before
        // any back stack change are not forwarded.
        if(currentFragment != null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    //endregion

    //region Back button pressed user experience
    @Override
    public void onBackPressed() {

        // The first fragment is itself on the back stack, so popping at a count of one would empty
        // the frame; the screen closes instead.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();

        }else{
            finish();
        }
    }
    //endregion

    //region On activity creation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen reuses the address layout, whose frame holds the fragment.
        setContentView(R.layout.activity_address);

        Bundle bundle = getIntent().getExtras();

        boolean isSelectable = false;
        if(bundle != null){
            isSelectable = bundle.getBoolean("is_selectable");
        }

        setupToolbar();

        UenPreferences prefs = new UenPreferences(this);

        fragmentManager = getSupportFragmentManager();

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BLog.e(logTag, "BackStackChanged");
                currentFragment = fragmentManager.findFragmentById(R.id.address_frame);

                if(currentFragment != null) {
                    BLog.e(logTag, "current_fragment - " + currentFragment);
                }
            }
        });

        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a fresh start.
        if (savedInstanceState == null) {
            addFragment(new FeedbackFragment(), bundle);
        }

    }

    public void addFragment(Fragment fragment, Bundle bundle){

        // Intent extras become the fragment's arguments only when present.
        if(bundle != null){
            fragment.setArguments(bundle);
        }

        transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        transaction.replace(R.id.address_frame, fragment);
        // Every added fragment joins the back stack under the FeedbackFragment name, and
        // onBackPressed counts these entries.
        transaction.addToBackStack(FeedbackFragment.class.getSimpleName());
        transaction.commit();
    }
    //endregion
}
