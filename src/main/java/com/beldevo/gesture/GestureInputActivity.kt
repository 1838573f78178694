/*
 * Two-pass gesture entry screen. The first completed pattern is held in firstPassword. A second
 * pattern that matches it is encoded with PasswordEncoder and saved through AppConfig.globalItem,
 * AppConfig.gestureEnabled is set true, and the change is committed. A mismatch on the second pass
 * shows an error but keeps the first pattern, so the next draw is compared with it again. The
 * IsCreateGesture extra is injected by RouterHelper in onCreate before initView reads it; it picks
 * the title and decides whether the settings screen opens after saving.
 */
package com.beldevo.gesture

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.skin.GesturePassWordView
import com.beldevo.view.CommonTitleBarView
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.ColorCompat
import unnamed.ColorRes
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.PasswordEncoder
import unnamed.RouterHelper
import unnamed.StringRes
import unnamed.ToastUtil

@Route(path = "/home/GestureInputActivity")
class GestureInputActivity : BaseActivity(){
    @JvmField
    @Autowired(name = "IsCreateGesture")
    var isCreateGesture: Boolean = false
    /**
     * Stays empty until the first pattern is accepted; the empty string marks the first pass, so
     * onComplete and onStart both branch on isEmpty.
     */
    var firstPassword: String = ""

    private fun onBackClick(view: View) {
        //返回
        finish()
    }

    fun initView() {
        val title = if (isCreateGesture){
            getString(StringRes.Local_Create_GesturePsw)
        }else{
            getString(StringRes.Local_Change_GesturePsw)
        }

        findViewById<CommonTitleBarView>(IdRes.title_bar_gesture_input).setTitle(title).setOnBackClickListener { onBackClick(it) }

        findViewById<GesturePassWordView>(IdRes.gesture_input).setOnCompleteListener(object : GesturePassWordView.OnCompleteListener{
            override fun onComplete(password: String?) {
                // The drawn pattern is cleared before any branch runs, so the view is ready for
                // the next draw in every case.
                findViewById<GesturePassWordView>(IdRes.gesture_input).clearPassword()
                if (password != null) {
                    if (firstPassword.isEmpty()) {
                        firstPassword = password
                        findViewById<TextView>(IdRes.tv_gesture_input_tip).setText(getString(StringRes.Local_Confirm_GesturePsw))
                        findViewById<TextView>(IdRes.tv_gesture_input_tip).setTextColor(ColorCompat.getColor(this@GestureInputActivity, ColorRes.common_text_black))
                    }
                    else if (firstPassword == password) {
                        // Encoded with an empty second argument. GestureUnlockActivity encodes
                        // attempts the same way, so both calls must change together or stored
                        // values stop matching.
                        val encodeStr = PasswordEncoder().encode(password, "")
                        AppConfig.globalItem.saveGesturePsw(encodeStr)
                        AppConfig.gestureEnabled = true
                        AppConfig.globalItem.commit()
                        ToastUtil.show(StringRes.Local_GesturePsw_Set_Succ)

                        // In create mode the settings screen is opened with the gesture-home way
                        // value, which later lets clearing the password route back to
                        // GestureActivity.
                        if(isCreateGesture){
                            RouterHelper.getInstance().build("/home/GestureSettingActivity")
                                .withBoolean("skipInterceptor", true)
                                .withInt("OpenGestureSettingWay", GestureSettingActivity.getWayGestureHome())
                                .navigation()
                        }
                        finish()
                    }
                    else{
                        findViewById<TextView>(IdRes.tv_gesture_input_tip).setText(getString(StringRes.Local_GesturePsw_Failed))
                        findViewById<TextView>(IdRes.tv_gesture_input_tip).setTextColor(ColorCompat.getColor(this@GestureInputActivity, ColorRes.common_error))
                        findViewById<GesturePassWordView>(IdRes.gesture_input).showError()
                    }
                }
            }

            override fun onError() {
                findViewById<TextView>(IdRes.tv_gesture_input_tip).setText(getString(StringRes.IOS_match_31))
                findViewById<TextView>(IdRes.tv_gesture_input_tip).setTextColor(ColorCompat.getColor(this@GestureInputActivity, ColorRes.common_error))
            }

            override fun onStart() {
                // Resets the prompt when a new draw starts, choosing the first-pass or the
                // confirmation wording from firstPassword.
                if (firstPassword.isEmpty()){
                    findViewById<TextView>(IdRes.tv_gesture_input_tip).setText(resources.getString(StringRes.Local_GesturePsw_Unlock))
                }else{
                    findViewById<TextView>(IdRes.tv_gesture_input_tip).setText(resources.getString(StringRes.Local_Confirm_GesturePsw))
                }
                findViewById<TextView>(IdRes.tv_gesture_input_tip).setTextColor(ColorCompat.getColor(this@GestureInputActivity, ColorRes.common_text_black))
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_gesture_input)

        RouterHelper.getInstance().inject(this)

        initView()
    }
}
