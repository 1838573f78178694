/*
 * Lists a shared device's channels with their online state and names, and lets the user rename
 * one. Loading takes two steps. The device detail reply builds one row per channel with an empty
 * name, then a channel-name request fills in the names by index. Tapping a row opens an
 * InputDialog whose commit asks the presenter to rename that channel; the reply updates the row
 * and posts an event. The adapter and presenter must exist before initListener and initData use
 * them.
 */
package com.beldevo.network.NVMSAccount.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.network.NVMSAccount.bean.AccountChannelBean
import com.beldevo.network.NVMSAccount.bean.DeviceDetailBean
import com.beldevo.view.CommonTitleBarView
import unnamed.AccountNameBean
import unnamed.BaseActivity
import unnamed.ChannelInfoItem
import unnamed.EventBus
import unnamed.IdRes
import unnamed.InputDialog
import unnamed.LayoutRes
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.ShareDevChannelAdapter
import unnamed.ShareDeviceContract
import unnamed.ShareDevicePresenter
import unnamed.StringCompareUtils
import unnamed.StringRes
import unnamed.ToastUtil

/**
 * Extra devSN is filled by the router's injector.
 */
@Route(path = "/device/ShareDevChlInfoActivity")
class ShareDevChlInfoActivity : BaseActivity(){

    @Autowired(name = "devSN") @JvmField var devSn: String = ""

    private lateinit var presenter: ShareDevicePresenter
    private lateinit var adapter: ShareDevChannelAdapter
    private val callback = ChlInfoListener()

    private inner class ChlInfoListener: ShareDeviceContract.Callback {
        override fun onRequestError(sn: String, code: Int, msg: String) {
            dismissLoadingDialog()
            ToastUtil.show(msg)
        }

        // Walks entries only while their sn matches devSn and stops at the first that does not.
        // For [devSn entry, other entry], the first entry's channels are renamed by index and the
        // loop ends at the second. A list that starts with another device updates nothing.
        override fun onChannelListResult(list: List<AccountChannelBean>?, flag: Boolean) {
            if(list != null) {
                for (deviceChannels in list) {
                    if (StringCompareUtils.isSame(deviceChannels.sn, devSn)) {
                        val chls = deviceChannels.chls
                        if (chls != null) for (info in chls) {
                            adapter.updateChannelName(info.chlName, info.chlIndex)
                        }
                    }else{
                        break
                    }
                }
            }
            // Runs after the loop whether or not the list was null, closing the dialog opened
            // before requestChannelNames.
            dismissLoadingDialog()
        }

        override fun onDeviceDetailResult(code: Int, msg: String, flag: Boolean, bean: DeviceDetailBean?) {
            dismissLoadingDialog()
            if (bean != null) {
                val list = mutableListOf<ChannelInfoItem>()
                val devChlInfoList = bean.chlInfos
                for (chlStatusInfo in devChlInfoList) {
                    var status = ""
                    // Status 1 maps to online, 2 to offline, and any other value to an empty
                    // string.
                    when (chlStatusInfo.status) {
                        1 -> {
                            status = resources.getString(StringRes.Information_Online)
                        }
                        2 -> {
                            status = resources.getString(StringRes.Information_Offline)
                        }
                    }
                    // Names start empty and are filled later by onChannelListResult.
                    list.add(ChannelInfoItem("", status, chlStatusInfo.chlIndex))
                }
                adapter.setItemList(list.toMutableList())
                // The rows are shown first, then the dialog reopens for the second request, which
                // is only made when bean is non-null.
                showLoadingDialog()
                presenter.requestChannelNames(mutableListOf(devSn), false)
            }
        }

        // Updates the row by index and posts an event of type 65595 carrying the serial, new name
        // and channel index; the screen stays open.
        override fun onModifyChannelNameResult(code: Int, msg: String, channelIndex: Int, channelName: String) {
            dismissLoadingDialog()
            this@ShareDevChlInfoActivity.adapter.updateChannelName(channelName, channelIndex)
            val accountBean = AccountNameBean(devSn, channelName, channelIndex)
            val event = RxBusEvent().setType(65595)
            event.accountNameBean = accountBean
            EventBus.getInstance().post(event)
        }
    }

    private fun initData() {
        findViewById<RecyclerView>(IdRes.rvChannelView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(IdRes.rvChannelView).adapter = adapter
        showLoadingDialog()
        presenter.requestDeviceDetail(devSn,true,false)
    }

    private fun initListener() {
        findViewById<CommonTitleBarView>(IdRes.title_bar_share_channel).setOnBackClickListener {
            finish()
        }
        // Needs the adapter, which onCreate creates before calling initListener.
        adapter.setOnChannelClickListener(object : ShareDevChannelAdapter.OnChannelClickListener {
            override fun onChannelClick(chlName: String, channelIndex: Int) {
                InputDialog(this@ShareDevChlInfoActivity).setTitle(getString(StringRes.Configure_Live_CamearName)).setInputText(chlName).setEmptyTip(getString(StringRes.Channel_Name_Cannot_Null))
                        .setHint(getString(StringRes.Device_Modify_Chl_Name_placeholder)).setListener(ChlNameCommitListener(this@ShareDevChlInfoActivity, channelIndex)).show()
            }
        })
    }

    /**
     * Holds the activity and the tapped index so onCommit can send the rename; the result comes
     * back through ChlInfoListener.
     */
    private class ChlNameCommitListener(
            private val activity: ShareDevChlInfoActivity,
            private val chlIndex: Int
    ): InputDialog.OnInputListener {
        override fun onCommit(inputStr: String) {
            activity.showLoadingDialog()
            activity.presenter.modifyChannelName(activity.devSn, chlIndex, inputStr)
        }

        override fun onCancel() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.account_share_dev_chl_info_act)
        RouterHelper.getInstance().inject(this)
        clParent = findViewById(IdRes.clParent)
        presenter = ShareDevicePresenter(callback)
        adapter = ShareDevChannelAdapter()
        initListener()
        initData()
    }
}
