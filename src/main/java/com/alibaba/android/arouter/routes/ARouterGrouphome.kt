/*
 * Puts the home group's ten activity routes into ARouter's map. Several keys differ from their
 * class names, and two classes from the account screens' package are registered here under home.
 * Navigation must therefore use the key strings below, not the class names.
 */
package com.alibaba.android.arouter.routes

import com.beldevo.gesture.GestureActivity
import com.beldevo.gesture.GestureInputActivity
import com.beldevo.gesture.GestureSettingActivity
import com.beldevo.gesture.GestureUnlockActivity
import com.beldevo.network.NVMSAccount.ui.AddDeviceActivity
import com.beldevo.network.NVMSAccount.ui.QrcodeActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.facedetection.ui.AddPersonFaceActivity
import com.beldevo.network.DevDefenseAddActivity
import com.beldevo.network.DevDefenseCfgActivity
import com.beldevo.network.DevDefenseDetailCfgActivity

class `ARouter$$Group$$home` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/home/GestureActivity"] = RouteMeta.build(RouteType.ACTIVITY, GestureActivity::class.java, "/home/GestureActivity", "home", null, -1, Int.MIN_VALUE)
        // GestureInputActivity is launched with the IsCreateGesture boolean extra. Without that
        // extra, its field keeps its default.
        atlas["/home/GestureInputActivity"] = RouteMeta.build(RouteType.ACTIVITY, GestureInputActivity::class.java, "/home/GestureInputActivity", "home", null, -1, Int.MIN_VALUE)
        // GestureSettingActivity takes the OpenGestureSettingWay int extra in the same way.
        atlas["/home/GestureSettingActivity"] = RouteMeta.build(RouteType.ACTIVITY, GestureSettingActivity::class.java, "/home/GestureSettingActivity", "home", null, -1, Int.MIN_VALUE)
        atlas["/home/AddPersonFaceActivity"] = RouteMeta.build(RouteType.ACTIVITY, AddPersonFaceActivity::class.java, "/home/AddPersonFaceActivity", "home", null, -1, Int.MIN_VALUE)
        atlas["/home/GestureUnlockActivity"] = RouteMeta.build(RouteType.ACTIVITY, GestureUnlockActivity::class.java, "/home/GestureUnlockActivity", "home", null, -1, Int.MIN_VALUE)
        // From here to the defense detail route, each key ends in Act while its class ends in
        // Activity. For example, DevDefenseAddActivity is reached by /home/DevDefenseAddCfgAct.
        atlas["/home/DevDefenseCfgAct"] = RouteMeta.build(RouteType.ACTIVITY, DevDefenseCfgActivity::class.java, "/home/DevDefenseCfgAct", "home", null, -1, Int.MIN_VALUE)
        atlas["/home/DevDefenseAddCfgAct"] = RouteMeta.build(RouteType.ACTIVITY, DevDefenseAddActivity::class.java, "/home/DevDefenseAddCfgAct", "home", null, -1, Int.MIN_VALUE)
        atlas["/home/DevDefenseDetailCfgAct"] = RouteMeta.build(RouteType.ACTIVITY, DevDefenseDetailCfgActivity::class.java, "/home/DevDefenseDetailCfgAct", "home", null, -1, Int.MIN_VALUE)
        // AddDeviceActivity and QrcodeActivity get a Home prefix in their keys, so each path
        // differs from its class name.
        atlas["/home/HomeAddDeviceActivity"] = RouteMeta.build(RouteType.ACTIVITY, AddDeviceActivity::class.java, "/home/HomeAddDeviceActivity", "home", null, -1, Int.MIN_VALUE)
        atlas["/home/HomeQrcodeActivity"] = RouteMeta.build(RouteType.ACTIVITY, QrcodeActivity::class.java, "/home/HomeQrcodeActivity", "home", null, -1, Int.MIN_VALUE)
    }
}
