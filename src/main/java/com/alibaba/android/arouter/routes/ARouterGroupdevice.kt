package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.device.ui.information.DeviceUpdateActivity
import com.beldevo.devicemanager.doorbell.DeviceSDCardActivity
import com.beldevo.network.NVMSAccount.ui.AccountDeviceManagerAct

class `ARouter$$Group$$device` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/device/AccountDeviceManagerAct"] = RouteMeta.build(RouteType.ACTIVITY, AccountDeviceManagerAct::class.java, "/device/AccountDeviceManagerAct", "device", null, -1, Int.MIN_VALUE)
        atlas["/device/DeviceUpdateActivity"] = RouteMeta.build(RouteType.ACTIVITY, DeviceUpdateActivity::class.java, "/device/DeviceUpdateActivity", "device", null, -1, Int.MIN_VALUE)
        atlas["/device/DeviceSDCardActivity"] = RouteMeta.build(RouteType.ACTIVITY, DeviceSDCardActivity::class.java, "/device/DeviceSDCardActivity", "device", null, -1, Int.MIN_VALUE)
    }
}
