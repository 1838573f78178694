package unnamed

import android.os.Handler
import android.os.Looper

/** The channels of the account's devices, from the cloud. */
class AccountDevicePresenter(private val callback: AccountDeviceCallback) {
    fun loadChannels(snList: MutableList<String>, isCache: Boolean) =
        AccountDeviceModel().getChannels(snList, later({ code, msg -> callback.onError("getChannels", code, msg) }) {
            callback.onChannelsLoaded(it, isCache)
        })
}

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * A RequestCallback that answers on the main thread once the caller has returned, as a reply from
 * the network does (the screens show their loading dialog after asking).
 */
internal fun <T> later(onFailure: (Int, String) -> Unit, onSuccess: (T) -> Unit) = object : RequestCallback<T> {
    override fun onSuccess(data: T) {
        mainHandler.post { onSuccess(data) }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        mainHandler.post { onFailure(errorCode, msg ?: "") }
    }
}
