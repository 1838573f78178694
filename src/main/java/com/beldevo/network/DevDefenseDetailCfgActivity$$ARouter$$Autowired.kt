/*
 * Copies three string extras from a DevDefenseDetailCfgActivity's launch intent into its matching
 * autowired fields when the router injects it, after first fetching the router's
 * SerializationService.
 */
package com.beldevo.network

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import unnamed.RouterHelper

class `DevDefenseDetailCfgActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)

        // The cast throws for any other target type, and a missing extra sets the field to null,
        // replacing its default.
        val substitute = target as DevDefenseDetailCfgActivity

        substitute.deviceId = substitute.intent.getStringExtra("DefenseDetailItemDevId")
        
        substitute.defenseType = substitute.intent.getStringExtra("DefenseItemType")
        
        substitute.nodeId = substitute.intent.getStringExtra("DefenseDetailItemNodeId")
    }
}
