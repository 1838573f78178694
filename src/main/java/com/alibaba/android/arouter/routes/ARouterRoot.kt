/*
 * Tells ARouter which class fills each route group. ARouter calls loadInto with its group index,
 * and later creates the named group class to load its routes when a path in that group is first
 * needed.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

/** The app's route groups, registered by name at start (BaseApplication). */
class `ARouter$$Root$$app` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["home"] = `ARouter$$Group$$home`::class.java
        routes["device"] = `ARouter$$Group$$device`::class.java
        routes["about"] = `ARouter$$Group$$about`::class.java
        routes["share"] = `ARouter$$Group$$share`::class.java
        routes["mine"] = `ARouter$$Group$$mine`::class.java
        routes["PushConfig"] = `ARouter$$Group$$PushConfig`::class.java
        routes["photo"] = `ARouter$$Group$$photo`::class.java
    }
}
