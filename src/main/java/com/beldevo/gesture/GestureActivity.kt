/*
 * Entry screen shown while no gesture password is set. Its create button routes to the gesture
 * input screen in create mode, and its back button closes it. Whenever it resumes with
 * AppConfig.gestureEnabled already true, such as after coming back from a completed setup, it
 * finishes itself so the user is not left on this prompt.
 */
package com.beldevo.gesture

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.RouterHelper

@Route(path = "/home/GestureActivity")
class GestureActivity : BaseActivity(){
    private fun onBackClick(view: View){
        //返回
        finish()
    }

    private fun onCreateClick(view: View){
        RouterHelper.getInstance().build("/home/GestureInputActivity")
            .withBoolean("skipInterceptor", true)
            .withBoolean("IsCreateGesture", true)
            .navigation()
    }

    fun initView(){
        findViewById<CommonTitleBarView>(IdRes.title_bar_gesture).setOnBackClickListener{onBackClick(it)}
        findViewById<TextView>(IdRes.tv_create_gesture).setOnClickListener { onCreateClick(it) }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_gesture)

        RouterHelper.getInstance().inject(this)

        initView()
    }

    override fun onResume(){
        super.onResume()

        if(AppConfig.gestureEnabled){
            finish()
        }
    }
}
