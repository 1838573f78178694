/*
 * Puts the device group's ten activity routes into ARouter's map, keyed by path. The root table
 * registers this class under device. Each screen's own syringe then reads its launch extras, so
 * this table only ties each path to a class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.device.ui.information.DeviceUpdateActivity
import com.beldevo.devicemanager.doorbell.DeviceSDCardActivity
import com.beldevo.devicemanager.doorbell.DooeBellDeviceInfo
import com.beldevo.network.NVMSAccount.ui.AccountDeviceManagerAct
import com.beldevo.network.NVMSAccount.ui.ModifyShareDevActivity
import com.beldevo.network.NVMSAccount.ui.ShareDevBasicInfoActivity
import com.beldevo.network.NVMSAccount.ui.ShareDevChlInfoActivity
import com.beldevo.network.NVMSAccount.ui.ShareDevInfoActivity
import com.beldevo.network.NVMSAccount.ui.ShareInputAccountActivity
import com.beldevo.network.NVMSAccount.ui.ShareSelectDeviceActivity

class `ARouter$$Group$$device` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The key ends in Act, as the class name does, and callers must use this exact string.
        atlas["/device/AccountDeviceManagerAct"] = RouteMeta.build(RouteType.ACTIVITY, AccountDeviceManagerAct::class.java, "/device/AccountDeviceManagerAct", "device", null, -1, Int.MIN_VALUE)
        atlas["/device/DeviceUpdateActivity"] = RouteMeta.build(RouteType.ACTIVITY, DeviceUpdateActivity::class.java, "/device/DeviceUpdateActivity", "device", null, -1, Int.MIN_VALUE)
        // Opens DooeBellDeviceInfo, whose @Route path is this key. The caller supplies
        // SoftWareVersion, DeviceModel and DeviceSerialNum as intent extras, which that screen's
        // syringe copies into its fields.
        atlas["/device/DooeBellDeviceInfo"] = RouteMeta.build(RouteType.ACTIVITY, DooeBellDeviceInfo::class.java, "/device/DooeBellDeviceInfo", "device", null, -1, Int.MIN_VALUE)
        atlas["/device/DeviceSDCardActivity"] = RouteMeta.build(RouteType.ACTIVITY, DeviceSDCardActivity::class.java, "/device/DeviceSDCardActivity", "device", null, -1, Int.MIN_VALUE)
        // ModifyShareDevActivity's syringe reads devSN, deviceId and devName from the launch
        // intent.
        atlas["/device/ModifyShareDevActivity"] = RouteMeta.build(RouteType.ACTIVITY, ModifyShareDevActivity::class.java, "/device/ModifyShareDevActivity", "device", null, -1, Int.MIN_VALUE)
        // ShareDevBasicInfoActivity reads devSN and isDevLogin. ShareDevChlInfoActivity, on the
        // next line, reads only devSN.
        atlas["/device/ShareDevBasicInfoActivity"] = RouteMeta.build(RouteType.ACTIVITY, ShareDevBasicInfoActivity::class.java, "/device/ShareDevBasicInfoActivity", "device", null, -1, Int.MIN_VALUE)
        atlas["/device/ShareDevChlInfoActivity"] = RouteMeta.build(RouteType.ACTIVITY, ShareDevChlInfoActivity::class.java, "/device/ShareDevChlInfoActivity", "device", null, -1, Int.MIN_VALUE)
        atlas["/device/ShareDevInfoActivity"] = RouteMeta.build(RouteType.ACTIVITY, ShareDevInfoActivity::class.java, "/device/ShareDevInfoActivity", "device", null, -1, Int.MIN_VALUE)
        atlas["/device/ShareInputAccountActivity"] = RouteMeta.build(RouteType.ACTIVITY, ShareInputAccountActivity::class.java, "/device/ShareInputAccountActivity", "device", null, -1, Int.MIN_VALUE)
        // ShareSelectDeviceActivity reads currentTab, ShareSelectDev_Type, ShareSelectDev_SN and
        // ShareSelectDev_ACCOUNT, and each missing extra keeps its field's default.
        atlas["/device/ShareSelectDeviceActivity"] = RouteMeta.build(RouteType.ACTIVITY, ShareSelectDeviceActivity::class.java, "/device/ShareSelectDeviceActivity", "device", null, -1, Int.MIN_VALUE)
    }
}
