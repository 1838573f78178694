/*
 * Copies the "serverAddress" extra of the Intent that opened a Push2ConfigDetailActivity into its
 * field.
 */
package com.beldevo.pushconfig

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `Push2ConfigDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as Push2ConfigDetailActivity
        // A missing extra sets the field to "" instead of leaving its earlier value.
        activity.serverAddress = activity.intent.getStringExtra("serverAddress") ?: ""
    }
}
