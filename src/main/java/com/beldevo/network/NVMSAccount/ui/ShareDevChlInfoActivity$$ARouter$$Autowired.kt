/*
 * Copies the routed devSN extra into ShareDevChlInfoActivity.devSn when RouterHelper injects it in
 * onCreate.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `ShareDevChlInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        this.serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        target as ShareDevChlInfoActivity
        // A missing extra keeps the current value, which starts empty.
        target.devSn = target.getIntent().getStringExtra("devSN") ?: target.devSn
    }
}
