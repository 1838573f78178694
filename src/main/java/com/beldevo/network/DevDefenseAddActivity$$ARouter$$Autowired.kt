/*
 * Copies the DefenseDetailItemDevId and DefenseItemType string extras from the activity's
 * launching intent into devId and itemType, keeping each field's default when its extra is absent.
 */
package com.beldevo.network

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `DevDefenseAddActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws if the target is any other type.
        val instance = target as DevDefenseAddActivity
        instance.devId = instance.intent.getStringExtra("DefenseDetailItemDevId") ?: instance.devId
        instance.itemType = instance.intent.getStringExtra("DefenseItemType") ?: instance.itemType
    }
}
