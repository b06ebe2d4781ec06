package com.cysara.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the permission to draw over other apps and returns the answer: RESULT_OK when it is
 * granted, RESULT_CANCELED when not.
 */
public class DrawOverPermissonActivity extends BaseActivity {

    /**
     * Request code that tells the settings screen's result apart from any other result this screen
     * receives.
     */
    private static final int DRAW_OVER_REQUEST = 121;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();

        // Only the first creation opens settings; after a recreation the request is already
        // pending and its answer comes through onActivityResult.
        if (savedInstanceState == null) {
            // Already granted: answer at once without showing the settings screen.
            if (Settings.canDrawOverlays(this)) {
                finishWithAnswer();
            } else {
                // The system settings screen for this app is where the user grants it.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, DRAW_OVER_REQUEST);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no result of its own, so the permission is asked again.
        if (requestCode == DRAW_OVER_REQUEST) {
            finishWithAnswer();
        }
    }

    private void finishWithAnswer() {
        // Read afresh each time, since the user may have changed it in settings.
        setResult(Settings.canDrawOverlays(this) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
