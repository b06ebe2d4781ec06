package com.cysara.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cysara.AppHost;
import com.cysara.TestShop;
import com.cysara.activity.HomeActivity;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.LocationModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;


import static org.junit.Assert.assertEquals;

/**
 * What the cart tests start from: a user signed in with the OTP the server sent, and the outlet
 * near Old Market chosen, both kept in UenPreferences as the sign-in and store screens keep them;
 * replies on the main thread and Picasso's provider, as on Android.
 */
public final class CartShopper {
    /**
     * Shared by all tests in the run, so two sign-ins never draw the same count.
     */
    private static final AtomicInteger next = new AtomicInteger();

    private CartShopper() {
    }

    /** Signs a new user in (a mobile of its own, so each test has its own cart on the server). */
    public static UenPreferences signIn(Context context) throws Exception {
        // The mobile is "97" followed by a zero-padded number. For example, count 3 with a
        // nanoTime remainder of 42 gives 3 + 4200 = 4203, which makes "9700004203".
        String mobile = "97" + String.format("%08d", next.incrementAndGet() + (System.nanoTime() % 1000000) * 100);
        UenPreferences prefs = TestShop.logIn(mobile);
        // The first store the server returns for these coordinates becomes the current business.
        LocationModel store = UenApiClient.create().getNearestStoreApi("6118", "18.5204", "73.8567", "1", "1", "10", mobile, "0", "0").execute().body().get(0);
        prefs.setCurrentBusiness(store);
        return prefs;
    }

    /** Starts the app at its launcher (SplashActivity), which opens the home for such a user. */
    public static ActivityController<HomeActivity> startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher must hand over to HomeActivity. That intent is then built into a full
        // controller with window focus, so clicks land.
        AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppHost.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().windowFocusChanged(true);
    }
}
