package lib.init;

import android.content.Context;

import core.app.context.util.AppContextHolder;

/**
 * Called by AppController at the end of onCreate; stores the application context for
 * AppContextHolder.getContext().
 */
public class LibraryInitializer {

    public static void init(Context context) {
        // Keeps the application context, not the one passed in, so the static field never holds an
        // activity.
        AppContextHolder.setContext(context.getApplicationContext());
    }
}
