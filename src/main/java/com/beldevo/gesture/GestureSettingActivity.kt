/*
 * Settings screen for an existing gesture password, with modify and clear actions. Modify reopens
 * the input screen in create mode. Clear asks for confirmation, then empties the stored password,
 * turns AppConfig.gestureEnabled off, commits, and resets UnlockStateManager. The
 * OpenGestureSettingWay extra, injected in onCreate, records how the screen was reached, and only
 * the gesture-home value sends the user back to GestureActivity after clearing.
 */
package com.beldevo.gesture

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.MessageDialogBuilder
import unnamed.RouterHelper
import unnamed.StringRes
import unnamed.ToastUtil
import unnamed.UnlockStateManager

@Route(path = "/home/GestureSettingActivity")
class GestureSettingActivity : BaseActivity(){
    /**
     * Stays 0 when the route carries no extra. Since 0 matches neither WAY_GESTURE_HOME nor
     * WAY_OTHER, clearing then just finishes.
     */
    @Autowired(name = "OpenGestureSettingWay")
    @JvmField
    var openGestureSettingWay: Int = 0

    private fun onBackClick(view: View){
        //返回
        finish()
    }

    private fun onModifyClick(view: View){
        openCreateGesture()
    }

    private fun onClearClick(view: View){
        showClearDialog()
    }

    fun showClearDialog(){
        MessageDialogBuilder(this)
            .setMessage(getString(StringRes.Local_Confirm_Clear_GesturePsw))
            .setListener(object : MessageDialogBuilder.Listener{
                override fun onCommit() {
                    //清除本地密码
                    AppConfig.globalItem.saveGesturePsw("")
                    AppConfig.gestureEnabled = false
                    AppConfig.globalItem.commit()
                    ToastUtil.show(StringRes.Local_Clear_Getsture_Succ)

                    UnlockStateManager.getInstance().reset()
                    if(openGestureSettingWay == getWayGestureHome()){
                        //重新进入手势首页
                        RouterHelper.getInstance().build("/home/GestureActivity")
                            .withBoolean("skipInterceptor", true)
                            .navigation()
                    }

                    finish()
                }
                override fun onCancel() {
                }
            })
            .show()
    }

    /**
     * Create mode is used even when modifying, so the input screen shows the create title and,
     * after saving, opens this settings screen again.
     */
    fun openCreateGesture(){
        RouterHelper.getInstance().build("/home/GestureInputActivity")
            .withBoolean("skipInterceptor", true)
            .withBoolean("IsCreateGesture", true)
            .navigation()
    }

    fun initView(){
        findViewById<CommonTitleBarView>(IdRes.title_bar_gesture_setting).setOnBackClickListener{onBackClick(it)}
        findViewById<ConstraintLayout>(IdRes.cl_modify_gesture_pass).setOnClickListener { onModifyClick(it) }
        findViewById<ConstraintLayout>(IdRes.cl_clear_gesture_pass).setOnClickListener { onClearClick(it) }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_gesture_setting)

        RouterHelper.getInstance().inject(this)

        initView()
    }

    companion object {
        private const val WAY_GESTURE_HOME = 1
        private const val WAY_OTHER = 2

        /**
         * Called by GestureInputActivity when routing here and by showClearDialog for its
         * comparison.
         */
        fun getWayGestureHome(): Int {
            return WAY_GESTURE_HOME
        }
    }
}
