/*
 * Puts the about group's four activity routes into ARouter's map. The root table maps the name
 * about to this class, so these routes load the first time a path under /about is looked up.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.userlog.LogAnalysisActivity
import com.beldevo.userlog.LogQrcodeActivity
import com.beldevo.userlog.TitleWebActivity
import com.beldevo.userlog.UserLogActivity

class `ARouter$$Group$$about` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // ARouter takes the group from the path's first segment, so the name about must stay the
        // same here, in the path and in the root table.
        atlas["/about/UserLogActivity"] = RouteMeta.build(RouteType.ACTIVITY, UserLogActivity::class.java, "/about/UserLogActivity", "about", null, -1, Int.MIN_VALUE)
        atlas["/about/LogQrcodeActivity"] = RouteMeta.build(RouteType.ACTIVITY, LogQrcodeActivity::class.java, "/about/LogQrcodeActivity", "about", null, -1, Int.MIN_VALUE)
        atlas["/about/TitleWebActivity"] = RouteMeta.build(RouteType.ACTIVITY, TitleWebActivity::class.java, "/about/TitleWebActivity", "about", null, -1, Int.MIN_VALUE)
        atlas["/about/LogAnalysisActivity"] = RouteMeta.build(RouteType.ACTIVITY, LogAnalysisActivity::class.java, "/about/LogAnalysisActivity", "about", null, -1, Int.MIN_VALUE)
    }
}
