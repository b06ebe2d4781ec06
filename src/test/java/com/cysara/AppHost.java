package com.cysara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cysara.helper.retrofit.UenApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app and Robolectric does not: replies land on the main thread, and
 * the activities the app starts are started, those this device has.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * On Android, Retrofit hands a call's reply to the main thread; it tells Android by the VM's
     * name, which this JVM does not have, so the app's client is given the same executor here.
     */
    public static void repliesOnTheMainThread() throws Exception {
        Field builder = UenApiClient.class.getDeclaredField("builder");
        builder.setAccessible(true);
        ((Retrofit.Builder) builder.get(null))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
    }

    /** Idles the main thread (where replies land) until the condition holds, for at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(10000, condition);
    }

    private static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        for (long i = 0; i < millis / 10 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
