/*
 * Sets up process-wide services once at application start. attachBaseContext installs MultiDex.
 * onCreate then registers this object for activity lifecycle events, initialises Firebase,
 * installs a ViewPump with a Calligraphy default font, and starts DBFlow with the AppDatabase
 * config. It then turns BLog printing off, runs a library initialiser, and finally overrides the
 * http.agent system property. None of the lifecycle callback bodies has any effect.
 */
package com.cysara.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.cysara.R;
import com.cysara.database.AppDatabase;
import com.cysara.helper.AppUtil;
import com.cysara.helper.logs.BLog;
import com.google.firebase.FirebaseApp;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

    public static boolean isLoggingEnabled = false;

    public static int activityCount = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext and run before any class from a secondary dex file
        // is loaded, which is why it sits here and not in onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof FinestWebViewActivity) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        FirebaseApp.initializeApp(this);
        Context context = getApplicationContext();

        ViewPump.Builder viewPump = ViewPump.builder();
        // Views inflated through ViewPump get roboto_regular by default, and a view's fontPath
        // attribute picks another font; initialising here, before any activity inflates, covers
        // every screen.
        viewPump.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/roboto_regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        ViewPump.init(viewPump.build());


        FlowConfig.Builder builder = FlowConfig.builder(this);
        DatabaseConfig.Builder builderDB = DatabaseConfig.builder(AppDatabase.class);
        builderDB.databaseName("cysaraDatabase");
        builder.addDatabaseConfig(builderDB.build());
        // DBFlow has to be initialised before any database access, and the file it opens is named
        // cysaraDatabase.
        FlowManager.init(builder.build());

        BLog.setShouldPrint(false);

        BLog.e("AppController", "device id - " +AppUtil.getDeviceId(this));

        lib.init.LibraryInitializer.init(this);
        // AppConstants.userAgent was built from whatever http.agent held when AppConstants was
        // initialised, so it keeps that value while the property now carries the prefixed string;
        // anything that read the property before this line saw the unprefixed value.
        System.setProperty("http.agent", AppConstants.userAgent);
        BLog.e("AppController", "AGENT:: " + System.getProperty("http.agent"));
    }



}
