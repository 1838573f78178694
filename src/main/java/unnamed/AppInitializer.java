package unnamed;

import android.content.Context;

/** Keeps the application context for the app-wide helpers started with the first screen. */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private Context context;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
