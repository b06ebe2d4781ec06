/*
 * Shows the notifications screen by placing NotificationsFragment into the address layout's frame,
 * under a titled action bar with an up button.
 */
package com.cysara.activity;

import android.os.Bundle;

import com.cysara.R;
import com.cysara.fragment.NotificationsFragment;

/**
 * The user's notifications: hosts NotificationsFragment in the shared address frame.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setActionBarTitle("Notifications");
        setHomeUpEnabled(true);
        setElevationDp(1);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.address_frame, new NotificationsFragment())
                    .commit();
        }
    }
}
