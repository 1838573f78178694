/*
 * Copies the serial and code navigation extras from the launching intent into an
 * AddDeviceActivity, keeping each field's current value when its extra is missing.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `AddDeviceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any?) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        // Any object other than an AddDeviceActivity, including null, makes this cast throw.
        val substitute = o as AddDeviceActivity
        substitute.deviceSn= substitute.getIntent().getStringExtra("HomeAddDeviceDataSN") ?: substitute.deviceSn
        substitute.deviceCode= substitute.getIntent().getStringExtra("HomeAddDeviceDataCode") ?: substitute.deviceCode
    }
}
