/*
 * Puts the PushConfig group's two activity routes into ARouter's map, each keyed by the path its
 * entry records. The root table maps the name PushConfig to this class, and ARouter calls loadInto
 * when a path of that group is first looked up.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.pushconfig.BindIPCPush2ConfigDetailActivity
import com.beldevo.pushconfig.Push2ConfigDetailActivity

class `ARouter$$Group$$PushConfig` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/PushConfig/Push2ConfigDetailActivity"] = RouteMeta.build(RouteType.ACTIVITY, Push2ConfigDetailActivity::class.java, "/PushConfig/Push2ConfigDetailActivity", "PushConfig", null, -1, Int.MIN_VALUE)
        atlas["/PushConfig/BindIPCPush2ConfigDetailActivity"] = RouteMeta.build(RouteType.ACTIVITY, BindIPCPush2ConfigDetailActivity::class.java, "/PushConfig/BindIPCPush2ConfigDetailActivity", "PushConfig", null, -1, Int.MIN_VALUE)
    }
}
