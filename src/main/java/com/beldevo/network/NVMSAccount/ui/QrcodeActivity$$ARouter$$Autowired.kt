/*
 * Injects routed launch arguments into QrcodeActivity. It fetches the router's serialization
 * service first, then reads the int extra "QrcodeActivityType" into the activity's type field.
 * When that extra is absent, the field keeps its current value.
 */
package com.beldevo.network.NVMSAccount.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import unnamed.RouterHelper

class `QrcodeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any) {
    serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
    val qrcodeActivity = target as QrcodeActivity
    qrcodeActivity.type = qrcodeActivity.intent.getIntExtra("QrcodeActivityType", qrcodeActivity.type)
  }
}
