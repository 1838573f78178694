/*
 * Copies the "shareDevInfo" extra into sharedBeanJson, keeping the field's current value when the
 * extra is absent.
 */
package com.beldevo.user.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `ReceiveShareDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
        // A null target, or one of another type, makes this cast throw.
        val substitute = target as ReceiveShareDetailActivity
        substitute.sharedBeanJson = substitute.intent.getStringExtra("shareDevInfo") ?: substitute.sharedBeanJson
    }
}
