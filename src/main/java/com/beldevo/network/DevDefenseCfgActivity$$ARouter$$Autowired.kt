/*
 * Copies the DefenseDetailItemDevId string extra from the target DevDefenseCfgActivity's intent
 * into devId, keeping the current value when the extra is missing; the cast throws for any other
 * target.
 */
package com.beldevo.network

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `DevDefenseCfgActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(
            SerializationService::class.java
        )
        val instance = target as DevDefenseCfgActivity
        instance.devId = instance.intent.getStringExtra("DefenseDetailItemDevId") ?: instance.devId
    }
}
