/*
 * Puts the share group's single route, to VASPayActivity, into ARouter's map, under the group name
 * share that the root table registers for this class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.valueaddedservice.VASPayActivity

class `ARouter$$Group$$share` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/share/VASPayActivity"] = RouteMeta.build(RouteType.ACTIVITY, VASPayActivity::class.java, "/share/VASPayActivity", "share", null, -1, Int.MIN_VALUE)
    }
}
