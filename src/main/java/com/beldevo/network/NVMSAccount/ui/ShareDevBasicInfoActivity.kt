/*
 * Shows a shared device's basic information as label/value rows in a RecyclerView. When the routed
 * isDevLogin flag is set, it asks ShareDevicePresenter for the device detail, and
 * BasicInfoListener fills seven rows from the reply. Otherwise it shows three labelled rows with
 * empty values and sends no request. onCreate must inject the extras and create the presenter
 * before initData, which may call it.
 */
package com.beldevo.network.NVMSAccount.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.network.NVMSAccount.bean.DeviceDetailBean
import com.beldevo.view.CommonTitleBarView
import unnamed.BaseActivity
import unnamed.BasicInfoItem
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.RouterHelper
import unnamed.ShareDevBasicInfoAdapter
import unnamed.ShareDeviceContract
import unnamed.ShareDevicePresenter
import unnamed.StringRes
import unnamed.ToastUtil

/**
 * Extras devSN and isDevLogin are filled by the router's injector.
 */
@Route(path = "/device/ShareDevBasicInfoActivity")
class ShareDevBasicInfoActivity : BaseActivity() {

    @Autowired(name = "devSN") @JvmField var devSn: String = ""
    @Autowired(name = "isDevLogin") @JvmField var devLogin: Boolean = false

    private lateinit var presenter: ShareDevicePresenter
    private lateinit var adapter: ShareDevBasicInfoAdapter
    private val callback = BasicInfoListener()


    /**
     * An error only hides the dialog and shows the message; any rows already shown stay as they
     * were.
     */
    private inner class BasicInfoListener: ShareDeviceContract.Callback {
        override fun onRequestError(sn: String, code: Int, msg: String) {
            dismissLoadingDialog()
            ToastUtil.show(msg)
        }

        // Leaves the rows untouched when bean or its devInfo is null. When only the inner devInfo
        // is null, an empty list replaces the rows.
        override fun onDeviceDetailResult(code: Int, msg: String, flag: Boolean, bean: DeviceDetailBean?) {
            dismissLoadingDialog()
            if (bean != null) {
                val deviceInfoBean = bean.devInfo
                if (deviceInfoBean != null) {
                    val list = mutableListOf<BasicInfoItem>()
                    // Most fields come from this inner devInfo, while the firmware row reads
                    // version from the outer deviceInfoBean.
                    val baseInfo = deviceInfoBean.devInfo
                    if (baseInfo != null) {
                        list.add(BasicInfoItem(resources.getString(StringRes.Configure_Basic_DeviceName), baseInfo.name))
                        list.add(BasicInfoItem(resources.getString(StringRes.Information_System_DeviceID), baseInfo.deviceNumber))
                        list.add(BasicInfoItem(resources.getString(StringRes.Information_System_HardVersion), baseInfo.hVer))
                        list.add(BasicInfoItem(resources.getString(StringRes.Information_System_MCUVersion), baseInfo.MCU))
                        list.add(BasicInfoItem(resources.getString(StringRes.Information_System_KernelVersion), baseInfo.kernelVer))
                        list.add(BasicInfoItem(resources.getString(StringRes.Information_System_FirmwareVersion), deviceInfoBean.version))
                        list.add(BasicInfoItem(resources.getString(StringRes.Information_System_LaunchDate), baseInfo.verDate))
                    }
                    adapter.setItemList(list.toMutableList())
                }
            }
        }
    }

    private fun initData() {
        // Created here, ahead of the request below, so the adapter exists before a reply arrives.
        adapter = ShareDevBasicInfoAdapter()
        findViewById<RecyclerView>(IdRes.rvBasicView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(IdRes.rvBasicView).adapter = adapter
        if (devLogin) {
            showLoadingDialog()
            // The loading dialog shown above is closed by whichever callback answers, error or
            // result.
            presenter.requestDeviceDetail(devSn,false,false)
        } else {
            val list = mutableListOf<BasicInfoItem>()
            list.add(BasicInfoItem(resources.getString(StringRes.Configure_Basic_DeviceName),""))
            list.add(BasicInfoItem(resources.getString(StringRes.Information_System_HardVersion),""))
            list.add(BasicInfoItem(resources.getString(StringRes.Information_System_LaunchDate),""))
            adapter.setItemList(list.toMutableList())
        }
    }

    private fun initListener() {
        findViewById<CommonTitleBarView>(IdRes.title_bar_share_detail).setOnBackClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.account_share_dev_basic_info_act)
        RouterHelper.getInstance().inject(this)
        clParent = findViewById(IdRes.clParent)
        // Must be set before initData. presenter is lateinit, so reading it earlier would throw.
        presenter = ShareDevicePresenter(callback)
        initListener()
        initData()
    }
}
