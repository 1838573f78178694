/*
 * Copies the extras of the Intent that opened a ModifyShareDevActivity into its fields, so inject
 * has to run after that Intent is set and before the fields are read.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `ModifyShareDevActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        this.serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        target as ModifyShareDevActivity
        // The key is "devSN", spelled unlike the field; a missing extra keeps the field's current
        // value.
        target.devSn = target.getIntent().getStringExtra("devSN") ?: target.devSn
        target.deviceId = target.getIntent().getStringExtra("deviceId") ?: target.deviceId
        target.devName = target.getIntent().getStringExtra("devName") ?: target.devName
    }
}
