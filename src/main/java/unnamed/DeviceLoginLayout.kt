package unnamed

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.beldevo.view.CommonTitleBarView

/**
 * A device login form laid over a screen: serial number, user and password (and, in modify mode,
 * a new device name). It logs in through the device's connection; on success the device takes the
 * user, password and name, and the screen is told through its LoginLayoutInterface.
 */
class DeviceLoginLayout(
    activity: Activity, private val listener: Any?, private val device: DeviceInfo?,
    @Suppress("UNUSED_PARAMETER") landscape: Boolean, @Suppress("UNUSED_PARAMETER") from: Int
) : FrameLayout(activity) {
    fun interface LoginLayoutInterface {
        fun onLogin(loggedIn: Boolean)
    }

    private var loginInterface: LoginLayoutInterface? = null
    private var returnListener: OnClickReturnListener? = null
    private var autoLogin = false
    private var modifyMode = false
    private val snView: EditText
    private val nameView: EditText
    private val userView: EditText
    private val passwordView: EditText
    private val errorView: TextView

    init {
        View.inflate(activity, LayoutRes.device_login_layout, this)
        snView = findViewById(IdRes.et_login_sn)
        nameView = findViewById(IdRes.et_login_name)
        userView = findViewById(IdRes.et_login_user)
        passwordView = findViewById(IdRes.et_login_password)
        errorView = findViewById(IdRes.tv_login_error)
        device?.let { snView.setText(it.sn); nameView.setText(it.name); userView.setText(it.user) }
        findViewById<CommonTitleBarView>(IdRes.title_bar_device_login)
            .setOnBackClickListener { returnListener?.onClickReturn(this) }
        findViewById<View>(IdRes.btn_login).setOnClickListener { login() }
    }

    fun setLoginLayoutInterface(loginInterface: LoginLayoutInterface?) {
        this.loginInterface = loginInterface
    }

    fun setOnClickReturnListener(listener: OnClickReturnListener?) {
        returnListener = listener
    }

    /** In modify mode the form also takes a new name for the device. */
    fun setModifyMode(modify: Boolean) {
        modifyMode = modify
        nameView.visibility = if (modify) View.VISIBLE else View.GONE
    }

    /** With a device given, logs in with its stored user and password as soon as the form shows. */
    fun setAutoLogin(auto: Boolean) {
        autoLogin = auto
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoLogin && device != null) login()
    }

    private fun login() {
        val sn = snView.text.toString().trim()
        val name = nameView.text.toString().trim()
        if (modifyMode && name.isEmpty()) {
            errorView.setText(StringRes.LoginLayout_DeviceName_Empty)
            return
        }
        val user = userView.text.toString()
        val password = passwordView.text.toString()
        val info = DeviceRepository.getDevice(sn, true)
        val client = info?.serverClient ?: ServerClient(sn)
        val result = client.login(user, password)
        if (result == 0 && info != null) {
            synchronized(DeviceRepository) {
                info.serverClient = client
                info.user = user
                info.password = password
                if (modifyMode) info.name = name
                info.isLogin = true
                info.isConnected = true
                info.channelCount = maxOf(info.channelCount, client.getChannelCount())
            }
            (listener as? DeviceEventListener)?.onDeviceMessage(info.pageView, info, 0)
        }
        onLoginStateChanged(info, null, result)
    }

    /** A login's outcome: 0 closes the form and tells the screen, else the device's reason shows under it. */
    fun onLoginStateChanged(info: DeviceInfo?, item: Any?, code: Int) {
        info?.loginResult = code
        when (code) {
            0 -> {
                visibility = View.GONE
                loginInterface?.onLogin(true)
            }
            1 -> errorView.setText(StringRes.PassWorld_Wrong)
            2 -> errorView.setText(StringRes.MediaPlayer_OffLine)
            else -> errorView.setText(StringRes.Login_Address_Invalid)
        }
    }

    fun release() {
        loginInterface = null
        returnListener = null
        CommonUtil.hideKeyboard(passwordView)
    }
}
