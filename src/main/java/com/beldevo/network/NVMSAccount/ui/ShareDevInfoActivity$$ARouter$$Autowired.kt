/*
 * Fills a ShareDevInfoActivity's devSn and devLogin fields from its intent extras "devSN" and
 * "isDevLogin"; the activity calls this in onCreate.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `ShareDevInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShareDevInfoActivity
        substitute.devSn = substitute.getIntent().getStringExtra("devSN")
        // A missing flag keeps the field's current value, false by default.
        substitute.devLogin = substitute.getIntent().getBooleanExtra("isDevLogin", substitute.devLogin)
    }
}
