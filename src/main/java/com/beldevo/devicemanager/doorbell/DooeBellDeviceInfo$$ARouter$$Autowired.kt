/*
 * Copies DooeBellDeviceInfo's three launch extras into its fields when RouterHelper injects it.
 */
package com.beldevo.devicemanager.doorbell

import com.alibaba.android.arouter.facade.template.ISyringe

class `DooeBellDeviceInfo$$ARouter$$Autowired` : ISyringe {
    /**
     * Inject annotated fields
     */
    override fun inject(target: Any?) {
        val substitute: DooeBellDeviceInfo = target as DooeBellDeviceInfo
        // getStringExtra gives null for a missing extra, so such a field becomes null instead of
        // keeping its empty default.
        substitute.softwareVersion = substitute.intent.getStringExtra("SoftWareVersion")
        substitute.deviceModel = substitute.intent.getStringExtra("DeviceModel")
        substitute.deviceSerialNum = substitute.intent.getStringExtra("DeviceSerialNum")
    }
}
