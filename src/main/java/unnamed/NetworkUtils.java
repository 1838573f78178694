package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldevo.base.common.BaseApplication;

public class NetworkUtils {
    /** The network in use, null when there is none. */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /** Whether the phone is on a network. */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo(BaseApplication.getContext());
        return info != null && info.isConnected();
    }
}
