package unnamed;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (the camera classes).
 * ApplicationContext sets it in onCreate; until then it is null.
 */
public class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
