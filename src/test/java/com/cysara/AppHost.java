package com.cysara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cysara.helper.retrofit.UenApiClient;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app and Robolectric does not: replies land on the main thread, the
 * manifest's content providers are created, the clock runs while the host waits, and the
 * activities the app starts are started, those this device has.
 */
public final class AppHost {

    /** The app (process) whose content providers are created. */
    private static Application withProviders;

    private AppHost() {
    }

    /**
     * What Android does once as the app's process starts: it creates the manifest's content
     * providers (Picasso's gives Picasso.get() its context). The Picasso singleton installed with
     * them reaches the image hosts the app names as this machine's network does: at the server.
     */
    public static void createProviders(String server) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application for each test, so the providers are set up once per
        // test.
        if (app == withProviders) {
            return;
        }
        // Picasso.setSingletonInstance throws if a singleton already exists, so only the first
        // call in this JVM installs it.
        if (withProviders == null) {
            HttpUrl at = HttpUrl.get(server);
            // Rewrites every request's scheme, host and port to the server's, keeping path and
            // query. An image on any host is then fetched from the server at the same path.
            OkHttpClient network = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(at.scheme()).host(at.host()).port(at.port()).build())
                    .build())).build();
            Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new OkHttp3Downloader(network)).build());
        }
        withProviders = app;
        // Runs after the singleton is set, so the provider's Picasso.get() returns the rerouted
        // instance.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * On Android, Retrofit hands a call's reply to the main thread; it tells Android by the VM's
     * name, which this JVM does not have, so the app's client is given the same executor here.
     */
    public static void repliesOnTheMainThread() throws Exception {
        // Reached by name through reflection. Renaming the field makes this throw
        // NoSuchFieldException at run time.
        Field builder = UenApiClient.class.getDeclaredField("builder");
        builder.setAccessible(true);
        ((Retrofit.Builder) builder.get(null))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
    }

    /**
     * Idles the main thread (where replies land) until the condition holds, for at most 10 s; the
     * device's clock runs meanwhile (Picasso hands its images over 200 ms after they arrive).
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(10000, condition);
    }

    private static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        // 10 ms steps: 10000 ms allows at most 1000 rounds. Each runs 10 ms of the device clock
        // and sleeps 10 ms of real time so background threads can deliver.
        for (long i = 0; i < millis / 10 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Tested once more so that a condition met on the final step still counts.
        return condition.getAsBoolean();
    }

    /** The next activity the app starts, waited for 10 s; null if none. */
    public static Intent nextStarted() throws InterruptedException {
        return nextStarted(10000);
    }

    /**
     * The next activity the app starts that this device has, waited for as long as given; null if
     * none. Intents no activity here answers (Play services' screens) fail as they would on Android.
     */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(millis, () -> {
            // Drains the started intents. Those no activity resolves are dropped, and the first
            // one that resolves ends the wait. Later ones stay queued.
            for (Intent intent; next[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (app.getPackageManager().resolveActivity(intent, 0) != null) {
                    next[0] = intent;
                }
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Starts the activity an intent names: create, start, resume, and the window's focus. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. An implicit intent throws NullPointerException here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        // Runs what create and resume posted to the main looper before the activity is handed
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
