/*
 * Lock screen that checks a drawn gesture against the encoded password loaded from
 * AppConfig.globalItem in onCreate, and finishes with result 200 on a match. A forget link swaps
 * in a DeviceLoginLayout. Device-login events arriving on the RxBus are forwarded to that layout,
 * and a successful login clears the gesture state and also finishes with 200. Back passes to the
 * default handling while the login layout is showing; otherwise it offers to exit the app through
 * ExitDialogListener.
 */
package com.beldevo.gesture

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.device.model.bean.DeviceLoginStateEvent
import com.beldevo.network.MainViewActivity
import com.beldevo.skin.GesturePassWordView
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.ColorCompat
import unnamed.ColorRes
import unnamed.DeviceLoginLayout
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.MessageDialogBuilder
import unnamed.OnClickReturnListener
import unnamed.PasswordEncoder
import unnamed.PreferenceManager
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.StringRes
import unnamed.ToastUtil
import unnamed.UnlockStateManager

@Route(path = "/home/GestureUnlockActivity")
class GestureUnlockActivity : BaseActivity(){
    /**
     * Holds the encoded stored value, which is compared with the encoding of each attempt and
     * never decoded.
     */
    private var gesturePassword = ""
    /**
     * True while the login layout is on screen; onBackPressed branches on it.
     */
    private var loginVisible = false
    /**
     * Kept so RxBus events can reach the current layout and onDestroy can release it. It is null
     * until the forget link is first used.
     */
    private var loginLayout: DeviceLoginLayout? = null

    private fun onLoginSuccess(loginLayout: DeviceLoginLayout, loggedIn: Boolean) {
        ToastUtil.show(StringRes.GesturePsw_Login_Succ)

        val mainAct = MainViewActivity.instance
        if (mainAct != null) {
            mainAct.isGestureLoginSuccess = true
        }

        findViewById<FrameLayout>(IdRes.fl_device_login).removeView(loginLayout)
        findViewById<FrameLayout>(IdRes.fl_device_login).visibility = View.GONE

        UnlockStateManager.getInstance().reset()
        // Besides resetting UnlockStateManager, the GesturePass preference is emptied. Result 200
        // is the same code a correct gesture returns.
        PreferenceManager.putString("GesturePass", "")
        setResult(200)
        finish()
    }

    fun onDeviceLoginEvent(event: RxBusEvent) {
        val deviceItem = (event as DeviceLoginStateEvent).deviceItem
        // Events are dropped when the item or its info is null, or when no layout has been shown
        // yet.
        if (deviceItem != null && deviceItem.deviceInfo != null && loginLayout != null) {
            loginLayout!!.onLoginStateChanged(deviceItem.deviceInfo, deviceItem, event.code)
        }
    }

    fun showLoginLayout() {
        findViewById<FrameLayout>(IdRes.fl_device_login).visibility = View.VISIBLE
        // A fresh layout is built each time the forget link is tapped; the earlier one, already
        // removed from the frame, is released first.
        loginLayout?.release()
        loginLayout = DeviceLoginLayout(this, MainViewActivity.instance, null, false, 3)
        findViewById<FrameLayout>(IdRes.fl_device_login).addView(loginLayout, FrameLayout.LayoutParams(-1, -1))
        loginLayout!!.setAutoLogin(false)
        setStatusBar(ColorRes.common_bar_blue_bg, false)
        loginVisible = true
        // Captured in a local so the callbacks keep referring to this layout even after a later
        // tap replaces loginLayout.
        val layout = loginLayout
        loginLayout!!.setLoginLayoutInterface { loggedIn -> onLoginSuccess(layout!!, loggedIn) }
        loginLayout!!.setOnClickReturnListener(object : OnClickReturnListener{
            override fun onClickReturn(view: View) {
                // Return only detaches and hides the layout. It is released later, when it is
                // replaced or in onDestroy.
                findViewById<FrameLayout>(IdRes.fl_device_login).removeView(layout)
                findViewById<FrameLayout>(IdRes.fl_device_login).visibility = View.GONE
                setStatusBar(ColorRes.common_bar_blue_bg, false)
                loginVisible = false
            }

            override fun onVisibleChanged(visible: Boolean) {
            }
        })
    }

    private fun onForgetClick(view: View) {
        showLoginLayout()
    }

    fun initView() {
        setStatusBar(ColorRes.common_bar_white_bg, true)

        findViewById<GesturePassWordView>(IdRes.gesture_unlock).setOnCompleteListener(object : GesturePassWordView.OnCompleteListener{
            override fun onComplete(password: String?) {
                findViewById<GesturePassWordView>(IdRes.gesture_unlock).clearPassword()
                if (password == null) {
                    return
                }

                // Attempts are encoded exactly as when saving and compared as strings. A miss only
                // shows the error text, and the user may draw again.
                if (PasswordEncoder().encode(password, "") == gesturePassword) {
                    setResult(200)
                    finish()
                } else {
                    findViewById<TextView>(IdRes.tv_gesture_unlock_tip).setText(getString(StringRes.GesturePsw_Psw_Error_Redraw))
                    findViewById<TextView>(IdRes.tv_gesture_unlock_tip).setTextColor(ColorCompat.getColor(this@GestureUnlockActivity, ColorRes.common_error))
                }
            }

            override fun onError() {
                findViewById<TextView>(IdRes.tv_gesture_unlock_tip).setText(getString(StringRes.IOS_match_31))
                findViewById<TextView>(IdRes.tv_gesture_unlock_tip).setTextColor(ColorCompat.getColor(this@GestureUnlockActivity, ColorRes.common_error))
            }

            override fun onStart() {
                findViewById<TextView>(IdRes.tv_gesture_unlock_tip).setText(resources.getString(StringRes.Local_GesturePsw_Unlock))
                findViewById<TextView>(IdRes.tv_gesture_unlock_tip).setTextColor(ColorCompat.getColor(this@GestureUnlockActivity, ColorRes.common_text_black))
            }
        })

        findViewById<TextView>(IdRes.tv_gesture_unlock_forget).setOnClickListener { onForgetClick(it) }
    }

    override fun onBackPressed() {
        if (loginVisible) {
            super.onBackPressed()
        } else {
            MessageDialogBuilder(this).setMessage(getString(StringRes.No_Use_Exit_Soft)).setListener(ExitDialogListener()).show()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_gesture_unlock)

        RouterHelper.getInstance().inject(this)

        // Loaded once per creation, so a password changed elsewhere while this screen exists is
        // not seen.
        gesturePassword = AppConfig.globalItem!!.restoreGesturePsw()

        initView()
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (loginLayout != null) {
            loginLayout!!.release()
        }
    }

    override fun onRxBusEvent(event: RxBusEvent?) {
        super.onRxBusEvent(event)
        // Only events of type 65621 are passed on, and onDeviceLoginEvent casts them to
        // DeviceLoginStateEvent.
        if (event != null && event.type == 65621) {
            onDeviceLoginEvent(event)
        }
    }

    companion object
}
