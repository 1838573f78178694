/*
 * Copies four launch extras into ShareSelectDeviceActivity: two ints through getIntExtra's default
 * argument and two strings through an Elvis fallback. Every missing extra therefore keeps the
 * field's current value.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `ShareSelectDeviceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShareSelectDeviceActivity
        substitute.currentTab = substitute.intent.getIntExtra("currentTab", substitute.currentTab)
        substitute.shareType = substitute.intent.getIntExtra("ShareSelectDev_Type", substitute.shareType)
        // ShareDevSelectDev_SN and ShareSelectDev_ACCOUNT fall back to the current field when
        // getStringExtra returns null.
        substitute.shareSn = substitute.intent.getStringExtra("ShareSelectDev_SN") ?: substitute.shareSn
        substitute.shareAccount = substitute.intent.getStringExtra("ShareSelectDev_ACCOUNT") ?: substitute.shareAccount
    }
}
