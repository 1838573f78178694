/*
 * Lets the user pick channels from the devices they can see and share them with one target
 * account, with per-channel permissions. onCreate injects the router arguments, builds the
 * callbacks in initListener and then the presenters in initData, and loadDevices starts the chain.
 * Device channels arrive in onChannelsLoaded and become the adapter's list. Records of existing
 * shares then prune that list in place: already-shared channels are dropped, and so are devices at
 * the share limit. The finish button is enabled only while buildShareInfoList is non-empty, and
 * pressing it submits that list.
 */
package com.beldevo.network.NVMSAccount.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.network.NVMSAccount.bean.AccountChannelBean
import com.beldevo.network.NVMSAccount.bean.AccountDeviceItemBean
import com.beldevo.protocol_sdk.bean.ShareInfo
import com.beldevo.user.model.bean.MySendSharedBean
import com.beldevo.user.model.bean.SendSharedBean
import com.beldevo.view.CommonTitleBarView
import java.util.concurrent.TimeUnit
import unnamed.AccountDeviceCallback
import unnamed.AccountDevicePresenter
import unnamed.BaseActivity
import unnamed.DeviceInfo
import unnamed.DeviceRepository
import unnamed.EventBus
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.ListUtil
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.RxViewClicks
import unnamed.ShareAccountDeviceCallback
import unnamed.ShareAccountDevicePresenter
import unnamed.ShareSelectDeviceAdapter
import unnamed.ShareSelectDeviceAdapterCallback
import unnamed.StringRes
import unnamed.ThreadUtils
import unnamed.ToastUtil

/**
 * Silences lint for the Disposable that subscribe in initListener returns and that is dropped.
 */
@SuppressLint("CheckResult")
@Route(path = "/device/ShareSelectDeviceActivity")
class ShareSelectDeviceActivity : BaseActivity() {

    @Autowired(name = "currentTab")
    @JvmField
    var currentTab = 0

    /**
     * With 2, loadDevices keeps only the device matching shareSn; with 1, onChannelsLoaded
     * requests send records; with any other value it requests account devices instead.
     */
    @Autowired(name = "ShareSelectDev_Type")
    @JvmField
    var shareType = 1

    /**
     * Read only when shareType is 2.
     */
    @Autowired(name = "ShareSelectDev_SN")
    @JvmField
    var shareSn: String? = ""


    /**
     * Target account, passed to both getAccountDevices and share.
     */
    @Autowired(name = "ShareSelectDev_ACCOUNT")
    @JvmField
    var shareAccount: String? = ""

    //<editor-fold desc="视图">
    private lateinit var deviceAdapter: ShareSelectDeviceAdapter
    /**
     * Must be assigned by initListener before initData hands it to the adapter.
     */
    private lateinit var adapterCallback: ShareSelectDeviceAdapterCallback
    /**
     * Shared by the adapter and the two prune passes, which edit it in place and then call
     * notifyDataSetChanged.
     */
    private lateinit var accountDeviceItemList: MutableList<AccountDeviceItemBean>
    //</editor-fold>


    // 处理数据
    private lateinit var shareAccountDevicePresenter: ShareAccountDevicePresenter
    /**
     * Like accountDevCallback, assigned in initListener; initData builds the presenters from both,
     * so swapping the two init calls would read an unset lateinit.
     */
    private lateinit var callback: ShareAccountDeviceCallback
    /**
     * Stays null until onSendSharedLoaded; while null, isWithinShareLimit accepts every device and
     * removeOverLimitDevices prunes nothing.
     */
    private var sendSharedBean: SendSharedBean? = null

    // 获取设备和通道
    private lateinit var accountDevPresenter: AccountDevicePresenter
    private lateinit var accountDevCallback: AccountDeviceCallback

    /**
     * Replaced, not appended to, each time onSendRecordsLoaded runs.
     */
    private val sendRecords: MutableList<MySendSharedBean> = ArrayList()
    /**
     * Starts at 5 and is overwritten in loadDevices by the last device that reports a positive
     * limit.
     */
    private var maxShareCount: Int = 5
    /**
     * An empty list shows the empty-device text; otherwise it shows the limit text filled with
     * maxShareCount.
     */
    private fun updateBindTips() {
        if (findViewById<TextView>(IdRes.tvShareDeviceBindTips) != null) {
            if (accountDeviceItemList.size <= 0) {
                findViewById<TextView>(IdRes.tvShareDeviceBindTips)
                    .setText(resources.getString(StringRes.Share_Empty_Device))
            } else {
                findViewById<TextView>(IdRes.tvShareDeviceBindTips)
                    .setText(String.format(resources.getString(StringRes.Errer_Over_Max_Share), maxShareCount))
            }
        }
    }
    /**
     * The loading dialog shown by the click handler is dismissed in onShareSuccess or
     * onShareFailed.
     */
    private fun submitShare() {
        shareAccountDevicePresenter.share(shareAccount, buildShareInfoList())
    }

    /**
     * Counts distinct recipients of this sn in sendSharedBean, skipping recipients already in
     * sendRecords. For example, with a limit of 5, five distinct recipients give false; if one of
     * them is in sendRecords, the count is 4 and the result is true.
     */
    private fun isWithinShareLimit(sn: String): Boolean {
        sendSharedBean?.records?.let { records ->
            val recipientIds = HashMap<String, String>()
            records.forEach {
                if (it.sn == sn && !isRecipientAdded(it.getRecipientId())) {
                    recipientIds[it.getRecipientId()] = sn
                }
            }
            if (recipientIds.size >= maxShareCount) {
                return false
            }
        }
        return true
    }

    /**
     * Linear scan by recipient id; it is true if any record matches.
     */
    private fun isRecipientAdded(recipientId: String?): Boolean {
        sendRecords.forEach {
            if (it.getRecipientId() == recipientId) {
                return true
            }
        }
        return false
    }

    /**
     * A channel counts as shared when a record matches both sn and chlIndex.
     */
    private fun isChannelShared(sn: String?, chlIndex: Int): Boolean {
        sendRecords.forEach {
            if (it.getSn() == sn && it.getChlIndex() == chlIndex) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing to the list unless sendSharedBean has records, but it always recomputes the
     * finish button.
     */
    private fun removeOverLimitDevices() {
        sendSharedBean?.records?.let {
            synchronized(this@ShareSelectDeviceActivity) {
                // Iterates backwards so that removeAt does not shift the indices still to be
                // visited.
                for (i in accountDeviceItemList.size - 1 downTo 0) {
                    val item = accountDeviceItemList[i]
                    // Items without device info cannot be checked, so they stay.
                    val deviceInfo = item.deviceItem ?: continue
                    if (!isWithinShareLimit(deviceInfo.sn)) {
                        accountDeviceItemList.removeAt(i)
                    }
                }
            }
            scheduleTipsUpdate()
            deviceAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(IdRes.tvFinish).isEnabled = !ListUtil.isEmpty(buildShareInfoList())
    }

    /**
     * Must run after initListener, because the presenters and the adapter take the callbacks built
     * there.
     */
    private fun initData() {
        // Stays disabled until a channel with a selected permission exists.
        findViewById<TextView>(IdRes.tvFinish).isEnabled = false

        shareAccountDevicePresenter = ShareAccountDevicePresenter(callback)
        accountDevPresenter = AccountDevicePresenter(accountDevCallback)

        findViewById<RecyclerView>(IdRes.rvShareSelectDev).layoutManager = LinearLayoutManager(this)
        deviceAdapter = ShareSelectDeviceAdapter()
        deviceAdapter.setCallback(adapterCallback)
        accountDeviceItemList = ArrayList()
        findViewById<RecyclerView>(IdRes.rvShareSelectDev).adapter = deviceAdapter

        loadDevices()
        // Runs after loadDevices, so the text shows the final maxShareCount.
        findViewById<TextView>(IdRes.tvShareDeviceBindTips)
            .setText(String.format(resources.getString(StringRes.Errer_Over_Max_Share), maxShareCount))
    }

    private fun initListener() {
        findViewById<CommonTitleBarView>(IdRes.title_bar_share_device).setOnBackClickListener { v ->
            setResult(Activity.RESULT_OK, null)
            finish()
        }

        // throttleFirst keeps the first click and drops any others within one second, which stops
        // duplicate submissions.
        RxViewClicks.clicks(findViewById<TextView>(IdRes.tvFinish))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { v: Any? ->
                if (accountDeviceItemList.size > 0) {
                    showLoadingDialog()
                    submitShare()
                }
            }

        // Send records are processed in onSendRecordsLoaded, but if the request fails,
        // onSendRecordsFailed still loads the account's devices so the flow continues.
        callback = object : ShareAccountDeviceCallback.Default() {
            override fun onShareSuccess(msg: String) {
                dismissLoadingDialog()
                ToastUtil.show(this@ShareSelectDeviceActivity, resources.getString(StringRes.Device_Share_Sucess))
                // Other screens listening for this string can refresh their send-share lists.
                EventBus.getInstance().post("updateSendShareList")
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }

            override fun onShareFailed(code: Int, msg: String) {
                dismissLoadingDialog()
                ToastUtil.show(this@ShareSelectDeviceActivity, msg)
            }

            override fun onSendSharedLoaded(bean: SendSharedBean) {
                sendSharedBean = bean
                loadAccountDevices()
            }

            /**
             * 请求失败继续获取设备通道列表
             */
            override fun onSendRecordsFailed() {
                loadAccountDevices()
            }

            // Shared channels are removed before the over-limit check, so a device emptied of
            // channels is already gone by then.
            override fun onSendRecordsLoaded(list: MutableList<MySendSharedBean>?) {
                sendRecords.clear()
                list?.let {
                    sendRecords.addAll(list)
                }
                removeSharedChannels()
                removeOverLimitDevices()
            }
        }
        adapterCallback = object : ShareSelectDeviceAdapterCallback {

            // Ignores isSelected and rebuilds the selection from all items, so the button always
            // matches the whole list.
            override fun onSelectionChanged(isSelected: Boolean) {
                findViewById<TextView>(IdRes.tvFinish).isEnabled = !ListUtil.isEmpty(buildShareInfoList())
            }
        }
        accountDevCallback = object : AccountDeviceCallback.Default() {
            // Refreshes the tip, so an empty list shows the empty-device text.
            override fun onError(requestJsonID: String, resultID: Int, strError: String?) {
                dismissLoadingDialog()
                ToastUtil.show(this@ShareSelectDeviceActivity, strError)
                scheduleTipsUpdate()
            }
            // Appends to accountDeviceItemList without clearing it, and the isCache flag is not
            // read.
            override fun onChannelsLoaded(accountChannels: MutableList<AccountChannelBean>?, isCache: Boolean) {
                dismissLoadingDialog()

                accountChannels?.let { channels ->
                    for (bean in channels) {
                        // 设备list
                        val itemBean = AccountDeviceItemBean()
                        itemBean.deviceItem = DeviceRepository.getDevice(bean.sn, true)
                        itemBean.isExpanded = true

                        // 通道list
                        var itemVisible = false
                        bean.chls?.let { chlsBeans ->
                            for (chlsBean in chlsBeans) {
                                val chlsItemBean = AccountDeviceItemBean.ChlItemBean()
                                chlsItemBean.chlIndex = chlsBean.chlIndex
                                chlsItemBean.chlName = chlsBean.chlName
                                chlsItemBean.isExpanded = false
                                itemBean.chls.add(chlsItemBean)
                                // An item becomes visible only if it has at least one channel.
                                itemVisible = true
                            }
                        }

                        // 特殊权限判断
                        itemBean.deviceItem?.let { deviceItem ->
                            if (deviceItem.isSelectable) {
                                // Devices flagged isSelectable are hidden even when they have
                                // channels.
                                itemVisible = false
                            }
                        }
                        if (itemVisible) {
                            accountDeviceItemList.add(itemBean)
                        }
                    }
                }
                scheduleTipsUpdate()
                deviceAdapter.setItemList(accountDeviceItemList)

                if (shareType == 1) {
                    // 请求当前发送设备列表
                    loadSendRecords()
                } else {
                    // 请求当前分享设备列表
                    loadAccountDevices()
                }
            }
        }
    }

    /**
     * With no send records it returns at once, so the tip and the finish button are left as they
     * were.
     */
    private fun removeSharedChannels() {
        if (sendRecords.size <= 0) {
            return
        }
        synchronized(this@ShareSelectDeviceActivity) {
            for (i in accountDeviceItemList.size - 1 downTo 0) {
                val device = accountDeviceItemList[i]
                device.chls?.let {
                    // Iterates backwards for the same reason as the device loop, since channels
                    // are removed by index.
                    for (j in it.size - 1 downTo 0) {
                        val channelBean = it[j]
                        if (isChannelShared(device.deviceItem?.sn, channelBean.getChlIndex())) {
                            it.removeAt(j)
                        }
                    }
                    // A device left with no unshared channels is dropped from the list.
                    if (it.size <= 0) {
                        accountDeviceItemList.removeAt(i)
                    }
                }
            }
        }
        scheduleTipsUpdate()
        deviceAdapter.notifyDataSetChanged()
        findViewById<TextView>(IdRes.tvFinish).isEnabled = !ListUtil.isEmpty(buildShareInfoList())
    }

    /**
     * Posts the update to the UI thread, so the tip text reflects the list after the current
     * changes finish.
     */
    private fun scheduleTipsUpdate() {
        ThreadUtils.runOnUi(Runnable { updateBindTips() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Injection runs before initData, so shareType and shareSn are set when loadDevices reads
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.account_device_share_select_dev_act)

        clParent = findViewById(IdRes.clParent)
        RouterHelper.getInstance().inject(this)
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRxBusEvent(event: RxBusEvent) {
        super.onRxBusEvent(event)
    }

    private fun loadAccountDevices() {
        shareAccountDevicePresenter.getAccountDevices(shareAccount, 0)
    }

    private fun loadSendRecords() {
        shareAccountDevicePresenter.getSendRecords(0, 1000)
    }

    /**
     * Adds one ShareInfo per channel with a non-empty selectAuthList. For example, a device with
     * three channels where two have permissions picked gives two entries with the same sn. The sn
     * can be null if the item has no device info.
     */
    private fun buildShareInfoList(): List<ShareInfo> {
        val shareInfoList: MutableList<ShareInfo> = ArrayList<ShareInfo>()
        for (itemBean in accountDeviceItemList) {
            itemBean.chls?.let {
                for (chlsItemBean in it) {
                    val selectAuthList = chlsItemBean.selectAuthList
                    if (!ListUtil.isEmpty(selectAuthList)) {
                        val shareInfo = ShareInfo()
                        shareInfo.sn = itemBean.deviceItem?.sn
                        shareInfo.chlIndex = chlsItemBean.chlIndex
                        shareInfo.auth = selectAuthList
                        shareInfoList.add(shareInfo)
                    }
                }
            }
        }
        return shareInfoList
    }

    /**
     * Picks the sns whose channels are requested and sets maxShareCount along the way. For
     * example, limits of 0, 8 and 3 end at 3, and with all zero it stays 5.
     */
    private fun loadDevices() {
        val deviceList: List<DeviceInfo> = DeviceRepository.getDevices(true, false, true)
        val snList: MutableList<String> = ArrayList<String>()
        for (deviceInfo in deviceList) {
            val shareLimit = deviceInfo.maxShareCount
            if (shareLimit > 0) {
                maxShareCount = shareLimit
            }
            // Type 2 restricts the list to the single device whose sn equals shareSn. Any
            // other type takes every device.
            if(shareType == 2){
                if (shareSn == deviceInfo.sn) {
                    snList.add(deviceInfo.sn)
                }
            }else{
                snList.add(deviceInfo.sn)
            }
        }
        // The loading dialog is dismissed in onChannelsLoaded or onError.
        if (!ListUtil.isEmpty(snList)) {
            showLoadingDialog()
            accountDevPresenter.loadChannels(snList, false)
        } else {
            // With no matching device, the adapter gets the empty list, and onChannelsLoaded never
            // runs.
            deviceAdapter.setItemList(accountDeviceItemList)
        }
        findViewById<TextView>(IdRes.tvFinish).isEnabled = !ListUtil.isEmpty(buildShareInfoList())
    }
}
