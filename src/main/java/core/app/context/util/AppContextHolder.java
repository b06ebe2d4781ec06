package core.app.context.util;

import android.content.Context;

/**
 * Keeps the application context that LibraryInitializer.init hands over, for code that has no
 * context of its own at hand.
 */
public class AppContextHolder {

    private static Context context;

    /**
     * Null until LibraryInitializer.init has run.
     */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
