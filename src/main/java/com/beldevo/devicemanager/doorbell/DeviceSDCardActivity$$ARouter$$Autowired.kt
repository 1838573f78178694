/*
 * Copies three string extras from the launching intent into the matching public fields of a
 * DeviceSDCardActivity when the router injects it.
 */
package com.beldevo.devicemanager.doorbell

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `DeviceSDCardActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Inject annotated fields
     */
    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        val substitute: DeviceSDCardActivity = target as DeviceSDCardActivity

        // getStringExtra gives null for a missing key, which replaces the empty-string default,
        // and the devDataId field reads the key strCurDevDataId.
        substitute.sdCardSize = substitute.intent.getStringExtra("sdCardSize")
        substitute.sdCardStatus = substitute.intent.getStringExtra("sdCardStatus")
        substitute.devDataId = substitute.intent.getStringExtra("strCurDevDataId")
    }

}
