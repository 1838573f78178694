/*
 * Copies routed intent extras into ShareDevBasicInfoActivity's fields when RouterHelper injects it
 * in onCreate.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `ShareDevBasicInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        this.serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        target as ShareDevBasicInfoActivity
        // A missing devSN keeps the current value, and the boolean read falls back to the current
        // devLogin.
        target.devSn = target.getIntent().getStringExtra("devSN") ?: target.devSn
        target.devLogin = target.getIntent().getBooleanExtra("isDevLogin",target.devLogin)
    }
}
