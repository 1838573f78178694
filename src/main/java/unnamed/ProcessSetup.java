package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/** Per-process setup: a process other than the main one keeps its WebView data apart. */
public class ProcessSetup {
    public void start(Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (processName != null && !processName.equals(packageName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
