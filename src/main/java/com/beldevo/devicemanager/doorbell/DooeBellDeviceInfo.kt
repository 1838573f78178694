/*
 * Shows a doorbell's software version, model and serial number as a three-row list. The values
 * arrive as intent extras, which the matching syringe copies into the annotated fields during
 * inject. They can therefore be read only after that call.
 */
package com.beldevo.devicemanager.doorbell

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import unnamed.BaseActivity
import unnamed.BasicInfoItem
import unnamed.R
import unnamed.RouterHelper
import unnamed.ShareDevBasicInfoAdapter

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
        // This must run before the list is built below, or the rows would show the empty defaults.
        RouterHelper.getInstance().inject(this)
        setContentView(R.layout.account_share_dev_basic_info_act)

        findViewById<CommonTitleBarView>(R.id.title_bar_share_detail).setOnBackClickListener {
            finish()
        }
        val adapter = ShareDevBasicInfoAdapter()
        findViewById<RecyclerView>(R.id.rvBasicView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvBasicView).adapter = adapter
        // The rows keep this order: version, model, serial number. Each value may be null when its
        // extra was missing.
        adapter.setItemList(mutableListOf(
            BasicInfoItem(getString(R.string.Information_System_SoftwareVersion), softwareVersion),
            BasicInfoItem(getString(R.string.Information_System_Model), deviceModel),
            BasicInfoItem(getString(R.string.Information_System_SerialNumber), deviceSerialNum)))
    }
}
