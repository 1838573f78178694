/*
 * Copies GestureSettingActivity's OpenGestureSettingWay int extra into its field, keeping the
 * current value when the extra is absent. The serialization service is fetched first.
 */
package com.beldevo.gesture

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import unnamed.RouterHelper

class `GestureSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException for any other target.
        val instance = target as GestureSettingActivity
        instance.openGestureSettingWay = instance.intent.getIntExtra("OpenGestureSettingWay", instance.openGestureSettingWay)
    }
}
