/*
 * Generated ARouter injector for DeviceUpdateActivity: inject casts the target to that activity
 * and copies the "devSN" intent extra into deviceSn.
 */
package com.beldevo.device.ui.information

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `DeviceUpdateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            RouterHelper.getInstance().navigation<SerializationService>(SerializationService::class.java)

        val substitute = target as DeviceUpdateActivity

        // Yields null when the intent carries no "devSN" extra, replacing the empty default.
        substitute.deviceSn = substitute.intent.getStringExtra("devSN")
    }
}
