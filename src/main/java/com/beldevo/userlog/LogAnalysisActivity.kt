/*
 * A settings screen with one switch that turns log analysis mode on or off. onCreate sets the
 * layout, injects router arguments and then calls initView. initView wires the back button and
 * starts the switch from the stored "LogAnalysisMode" preference. Each click on the switch passes
 * the checked state to setAnalysisMode. That method saves the state, sets AppConfig.logLevel, and
 * turns log printing on or off in NatTraveral, TVTOpenSDK and NetClientProtocal.
 */
package com.beldevo.userlog

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.network.NatTraveral
import com.beldevo.network.NetClientProtocal
import com.beldevo.protocol_sdk.TVTOpenSDK
import com.beldevo.view.CommonTitleBarView
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.PreferenceManager
import unnamed.RId
import unnamed.RLayout
import unnamed.RouterHelper
import unnamed.RxViewClicks

@Route(path = "/about/LogAnalysisActivity")
class LogAnalysisActivity:BaseActivity() {
    private fun initView() {
        findViewById<CommonTitleBarView>(RId.title_bar_analysis).setOnBackClickListener {
            finish()
        }

        val swAnalysis = findViewById<SwitchCompat>(RId.sw_analysis_mode)
        // A preference that was never stored reads as false, so the switch starts off.
        swAnalysis.isChecked = PreferenceManager.getBoolean("LogAnalysisMode", false)
        RxViewClicks.clicks(swAnalysis).subscribe {
            // isChecked is read when the click arrives, after a CompoundButton has toggled itself,
            // so the new state is passed on.
            setAnalysisMode(swAnalysis.isChecked)
        }
    }

    // Stores the mode and switches log output of the app and the SDKs
    private fun setAnalysisMode(enabled: Boolean) {
        // The preference is written first, so the next visit starts the switch in the chosen
        // state.
        PreferenceManager.putBoolean("LogAnalysisMode", enabled)
        val level = if (enabled) 5 else 1
        AppConfig.logLevel = level

        NatTraveral.getInstance().Nat2EnablePrintLog(enabled)
        TVTOpenSDK.getInstance().setEnableLog(enabled)
        NetClientProtocal.getInstance().setLogDebug(enabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RLayout.activity_log_analysis)
        RouterHelper.getInstance().inject(this)
        initView()
    }
}
