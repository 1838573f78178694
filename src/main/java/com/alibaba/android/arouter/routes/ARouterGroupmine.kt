/*
 * Puts the mine group's single route, to ReceiveShareDetailActivity, into ARouter's map. The root
 * table registers this class under mine, the same string as the path's first segment.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.user.view.activity.ReceiveShareDetailActivity

class `ARouter$$Group$$mine` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/mine/ReceiveShareDetailActivity"] = RouteMeta.build(RouteType.ACTIVITY, ReceiveShareDetailActivity::class.java, "/mine/ReceiveShareDetailActivity", "mine", null, -1, Int.MIN_VALUE)
    }
}
