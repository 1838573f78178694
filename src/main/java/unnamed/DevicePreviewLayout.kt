package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.beldevo.view.CommonTitleBarView

/**
 * A device's information laid over the device list: name, serial number, channels and state, and
 * the last message or progress the device sent about itself.
 */
class DevicePreviewLayout(activity: Activity, @Suppress("UNUSED_PARAMETER") mainView: Any?) : FrameLayout(activity) {
    private var returnListener: OnClickReturnListener? = null
    private var informationType = 1
    private var deviceId: String? = null

    init {
        View.inflate(activity, LayoutRes.device_preview_layout, this)
        findViewById<CommonTitleBarView>(IdRes.title_bar_device_preview).setOnBackClickListener { goBack() }
    }

    /** 1: the device's basic information, the only kind there is. */
    fun setInformationType(type: Int) {
        informationType = type
    }

    fun setDeviceId(id: String?) {
        deviceId = id
    }

    fun setOnClickReturnListener(listener: OnClickReturnListener?) {
        returnListener = listener
    }

    fun showDeviceInfo() {
        val device = DeviceRepository.getDevice(deviceId, true) ?: return
        if (informationType != 1) return
        text(IdRes.tv_preview_name, device.name)
        text(IdRes.tv_preview_sn, device.sn)
        text(IdRes.tv_preview_channels, device.channels.joinToString("\n") { "${it.number}. ${it.username}" })
        text(IdRes.tv_preview_state, context.getString(if (device.isLogin) StringRes.Device_Online else StringRes.Device_Offline))
    }

    fun onResume() = showDeviceInfo()

    /** Back from the information: the list shows again. */
    fun goBack() {
        returnListener?.onClickReturn(this)
    }

    fun onEventMessage(value: Int, param: String?) {
        text(IdRes.tv_preview_message, param ?: value.toString())
    }

    fun updateProgress(state: Int, current: Long, total: Long, rate: Int, extra: String?) {
        text(IdRes.tv_preview_message, "${extra ?: ""} $current/$total ($rate%)".trim())
    }

    private fun text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value
    }
}
