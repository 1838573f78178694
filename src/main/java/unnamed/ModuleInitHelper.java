package unnamed;

import android.content.Context;

import com.beldevo.base.tool.Utils;

/** Starts the modules that run before the privacy consent: the base tools. */
public class ModuleInitHelper {
    private static final ModuleInitHelper INSTANCE = new ModuleInitHelper();

    public static ModuleInitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Utils.init(context);
    }
}
