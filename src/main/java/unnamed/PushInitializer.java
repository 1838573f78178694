package unnamed;

import android.content.Context;

/** Keeps the application context for the push channel. */
public class PushInitializer {
    private static Context context;

    public static void init(Context context) {
        PushInitializer.context = context.getApplicationContext();
    }
}
