/*
 * Registers one default-network callback and forwards its availability changes to the application
 * object as true or false.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.beldevo.base.common.BaseApplication

/** Tells the application when the network comes and goes (BaseApplication.onNetworkChanged). */
object NetworkMonitor {
    private var app: BaseApplication? = null

    fun start(context: Context) {
        // A repeat start with the same application returns here, so the callback is registered
        // once per application.
        if (app === context.applicationContext) return
        // Throws ClassCastException unless the application is a BaseApplication.
        val app = context.applicationContext as BaseApplication
        this.app = app
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = app.onNetworkChanged(true)
            override fun onLost(network: Network) = app.onNetworkChanged(false)
        })
    }
}
