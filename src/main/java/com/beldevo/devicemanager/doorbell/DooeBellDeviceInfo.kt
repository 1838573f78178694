package com.beldevo.devicemanager.doorbell

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import unnamed.BaseActivity
import unnamed.R
import unnamed.RouterHelper

/** A shared doorbell's basic information: the software version, model and serial number its info reply gave. */
@Route(path = "/device/DooeBellDeviceInfo")
class DooeBellDeviceInfo : BaseActivity() {

    @JvmField
    @Autowired(name = "SoftWareVersion")
    var softwareVersion: String? = ""

    @JvmField
    @Autowired(name = "DeviceModel")
    var deviceModel: String? = ""

    @JvmField
    @Autowired(name = "DeviceSerialNum")
    var deviceSerialNum: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RouterHelper.getInstance().inject(this)
        setContentView(R.layout.activity_doorbell_device_info)

        findViewById<CommonTitleBarView>(R.id.title_bar_doorbell_info).setOnBackClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_doorbell_software_version).text = softwareVersion
        findViewById<TextView>(R.id.tv_doorbell_model).text = deviceModel
        findViewById<TextView>(R.id.tv_doorbell_serial_num).text = deviceSerialNum
    }
}
