/*
 * Puts the photo group's single route, to TransplantPhotoSelectActivity, into ARouter's map. The
 * root table registers this class under photo, the same string as the path's first segment.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.beldevo.photo.TransplantPhotoSelectActivity

class `ARouter$$Group$$photo` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/photo/TransplantPhotoSelectActivity"] = RouteMeta.build(RouteType.ACTIVITY, TransplantPhotoSelectActivity::class.java, "/photo/TransplantPhotoSelectActivity", "photo", null, -1, Int.MIN_VALUE)
    }
}
