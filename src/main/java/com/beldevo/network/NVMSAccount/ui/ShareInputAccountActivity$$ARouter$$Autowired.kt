/*
 * Fills the router fields of ShareInputAccountActivity from its launch intent. Each value is read
 * under the key that the activity's @Autowired annotation names, and a missing extra leaves the
 * field at its current value.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `ShareInputAccountActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is of any other type.
        val substitute = target as ShareInputAccountActivity
        substitute.shareType = substitute.intent.getIntExtra("ShareSelectDev_Type", substitute.shareType)

        substitute.shareSn = substitute.intent.getStringExtra("ShareSelectDev_SN") ?: substitute.shareSn

        substitute.shareAccount = substitute.intent.getStringExtra("ShareSelectDev_ACCOUNT") ?: substitute.shareAccount

        substitute.currentTab = substitute.intent.getIntExtra("currentTab", substitute.currentTab)

    }
}
