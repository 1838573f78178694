/*
 * Copies GestureInputActivity's IsCreateGesture launch extra into its field, keeping the field's
 * current value when the extra is absent. The serialization service is fetched first.
 */
package com.beldevo.gesture

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `GestureInputActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException for any other target.
        val instance = target as GestureInputActivity
        instance.isCreateGesture = instance.intent.getBooleanExtra("IsCreateGesture", instance.isCreateGesture)
    }
}
