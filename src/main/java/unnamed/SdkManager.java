package unnamed;

import android.content.Context;

/** Keeps the application context for the app's SDK layer. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
