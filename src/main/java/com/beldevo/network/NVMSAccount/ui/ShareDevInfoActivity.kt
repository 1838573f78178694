/*
 * Shows a device that was shared to the current user and lets the user leave that share. onCreate
 * injects devSn and devLogin, builds the presenter and wires the click handlers before initData
 * looks the device up. For a type-13 device, initData makes the activity the server client's
 * listener and sends GetDeviceInfo, and onCommandResponse stores the parsed version, model and
 * serial for the basic-info click to pass on. Leaving the share goes through a confirmation
 * dialog, ShareDevPresenter and the callback field, which closes the page on success; onPause
 * clears the listener again.
 */
package com.beldevo.network.NVMSAccount.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.network.R
import com.beldevo.view.CommonTitleBarView
import java.io.StringReader
import java.util.concurrent.TimeUnit
import org.dom4j.io.SAXReader
import org.xml.sax.InputSource
import unnamed.BaseActivity
import unnamed.ChannelInfo
import unnamed.ChannelItem
import unnamed.DeviceEvents
import unnamed.DeviceInfo
import unnamed.DeviceInfoView
import unnamed.DeviceRepository
import unnamed.EventBus
import unnamed.Device
import unnamed.ExtraData
import unnamed.LogUtil
import unnamed.MessageDialogBuilder
import unnamed.ReceivedShareStore
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.RxViewClicks
import unnamed.ShareDevPresenter
import unnamed.ShareManager
import unnamed.ToastUtil

/**
 * 功能模块：设备维度被分享后的设备详情页面。
 */
@SuppressLint("CheckResult")
@Route(path = "/device/ShareDevInfoActivity")
class ShareDevInfoActivity : BaseActivity(), DeviceInfoView {

    /**
     * Built in onCreate around the callback field, so results of the exit-share request come back
     * through that object.
     */
    private lateinit var presenter: ShareDevPresenter

    /**
     * Filled from the "devSN" extra by RouterHelper.inject; if the extra is absent, getStringExtra
     * yields null and replaces the empty default.
     */
    @JvmField
    @Autowired(name = "devSN")
    var devSn: String? = ""

    /**
     * When false, the channel row is hidden and a tap on the basic-info row only shows the offline
     * toast.
     */
    @JvmField
    @Autowired(name = "isDevLogin")
    var devLogin = false

    //设备
    private var deviceInfo: DeviceInfo? = null

    //固件版本
    private var softwareVersion: String? = null

    //设备型号
    private var deviceModel: String? = null

    //设备序列号
    private var deviceSerialNum: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_share_dev_info_act)
        // Must run before initData, because initData and the click handlers read devSn and
        // devLogin.
        RouterHelper.getInstance().inject(this)

        clParent = findViewById(R.id.clParent)

        // The callback property is initialised during construction, before onCreate runs, so it is
        // already non-null here.
        presenter = ShareDevPresenter(callback)

        initListener()
        initData()
    }

    /**
     * Visibility from devLogin is set first; a type-13 device then hides the channel row whatever
     * devLogin says.
     */
    fun initData() {
        if (devLogin) {
            findViewById<ConstraintLayout>(R.id.clChannelItem).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clChannelItem).visibility = View.GONE
        }
        // A null result skips both type-13 branches, so no listener is set and no command is sent.
        deviceInfo = DeviceRepository.getDevice(devSn, false)
        // 类型13为门铃设备
        if (deviceInfo != null && deviceInfo!!.deviceType == 13) {
            findViewById<ConstraintLayout>(R.id.clChannelItem).visibility = View.GONE
        }
        if (deviceInfo != null && deviceInfo!!.deviceType == 13) {
            // Registering here is what routes the GetDeviceInfo reply into onCommandResponse; with
            // no server client nothing is registered.
            deviceInfo!!.serverClient?.let {
                it.setListener(this)
            }
            requestDeviceInfo(deviceInfo)
        }
    }

    fun initListener() {
        findViewById<CommonTitleBarView>(R.id.title_bar_share_device_info).setOnBackClickListener {
            finish()
        }
        // throttleFirst lets the first tap through and drops further taps within 800 ms, so a
        // double tap opens one page.
        RxViewClicks.clicks(findViewById(R.id.clBasicItem)).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe {
            if (devLogin) {
                // The three values come from the GetDeviceInfo reply; they are still null if no
                // reply has been parsed yet.
                if (deviceInfo != null && deviceInfo!!.deviceType == 13) {
                    RouterHelper.getInstance().build("/device/DooeBellDeviceInfo").withString("devSN", deviceInfo!!.sn)
                        .withString("SoftWareVersion", softwareVersion)
                        .withString("DeviceModel", deviceModel)
                        .withString("DeviceSerialNum", deviceSerialNum)
                        .withBoolean("skipInterceptor", true).navigation()
                } else {
                    // Other device types get only the serial and the login flag.
                    RouterHelper.getInstance().build("/device/ShareDevBasicInfoActivity").withString("devSN", devSn)
                        .withBoolean("isDevLogin", devLogin).navigation()
                }
            } else {
                ToastUtil.show(R.string.No_Use_Device_Offline)
            }
        }
        // Not gated by devLogin here; the row is simply hidden when devLogin is false or the
        // device is type 13.
        RxViewClicks.clicks(findViewById(R.id.clChannelItem)).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe {
            RouterHelper.getInstance().build("/device/ShareDevChlInfoActivity").withString("devSN", devSn).navigation()
        }
        RxViewClicks.clicks(findViewById<TextView>(R.id.btnUnShared)).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe {
            // The exit request starts only after the user confirms; cancelling closes the dialog
            // without any action.
            MessageDialogBuilder(this).setMessage(getString(R.string.Exit_Share_Sure))
                .setListener(object : MessageDialogBuilder.Listener {
                    override fun onCancel() {
                    }

                    override fun onCommit() {
                        // No stored shares for this serial returns before the loading dialog, so
                        // nothing is shown or sent; an empty list still goes on and sends an empty
                        // id list.
                        val shares = ReceivedShareStore.getShares(devSn) ?: return
                        showLoadingDialog()
                        // Every received share id for this device is gathered, so all of them are
                        // left in a single request.
                        val shareIds = ArrayList<String>()
                        for (share in shares) {
                            shareIds.add(share.id)
                        }
                        presenter.exitShare(shareIds)
                    }

                }).show()
        }
    }

    /**
     * On success the loading dialog closes, an event of type 65599 is posted on the EventBus and
     * the page finishes.
     */
    private val callback = object : ShareManager.Callback {
        override fun onSuccess(ids: MutableList<String>?) {
            dismissLoadingDialog()
            EventBus.getInstance().post(RxBusEvent().setType(65599))
            finish()
        }

        // On failure the page stays open and the returned data text is shown as a toast.
        override fun onFailure(cmd: String?, errCode: Int, data: String?) {
            dismissLoadingDialog()
            ToastUtil.show(data)
        }
    }

    override fun onPause() {
        super.onPause()
        // Same type-13 check as initData, so only a listener that was set gets cleared.
        if (deviceInfo != null && deviceInfo!!.deviceType == 13) {
            deviceInfo!!.serverClient?.let {
                it.setListener(null)
            }
        }
    }

    /**
     * Only the GetDeviceInfo reply is used; it is read as XML whose root holds a deviceInfo
     * element with softwareVersion, model and sn children. A missing element makes dom4j return
     * null, the following stringValue call throws, and the catch below prints it; fields assigned
     * before the failure keep their new values.
     */
    override fun onCommandResponse(cmd: String?, errCode: Int, data: String?) {
        LogUtil.info("doorbelltest cmd = $cmd ;;; errCode = $errCode")
        val reader = SAXReader()
        reader.setEncoding("UTF-8")
        if (cmd == "GetDeviceInfo") {
            try {
                // External entities and DTDs in a reply resolve to nothing, so none reaches files or the network.
                reader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                // A null data throws in the StringReader constructor, which the same catch
                // handles.
                val strReader = StringReader(data)
                val document = reader.read(strReader)
                val rootNode = document.rootElement

                val deviceInfoNode = rootNode.element("deviceInfo")
                softwareVersion = deviceInfoNode.element("softwareVersion").stringValue
                deviceModel = deviceInfoNode.element("model").stringValue
                deviceSerialNum = deviceInfoNode.element("sn").stringValue
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This and the other empty overrides below mean the page ignores those device events; only
     * onCommandResponse does work.
     */
    override fun onRefresh() {

    }

    override fun onProgress(change: Double, isMainDevice: Boolean) {

    }

    override fun onDisconnected() {

    }

    override fun onLoginChanged(type: Int, loginSn: Int, logoutSn: Int) {

    }

    override fun onLoginSuccess(device: Device?, loginSn: Int) {

    }

    override fun onDeviceMessage(device: Device?, msgType: Int, seq: Int) {

    }

    override fun onLogout(device: Device?, seq: Int) {

    }

    override fun onDataReceived(data: ByteArray?, len: Int, headLen: Int, device: Device?) {

    }

    override fun onVideoData(channelId: Int, data: ByteArray?, size: Int) {

    }

    override fun onLoginFailed(device: Device?, err: Int) {

    }

    override fun onFrameData(deviceIp: String?, subFrameNum: Int, deviceName: String?, data: ByteArray?, channelId: Int) {

    }

    override fun onChannelData(device: Device?, data: ByteArray?, size: Int, channelId: Int) {

    }

    override fun onDeviceNotice(deviceIp: String?, msgType: Int, msgChannel: Int) {

    }

    override fun onStreamHeader(deviceIp: String?, dataType: Int, dataLength: Int, deviceSubID: Int, isOnlyVideo: Boolean) {

    }

    override fun onRawData(data: ByteArray?, size: Int) {

    }

    override fun onAttribute(attribute: DeviceEvents.Attribute?) {

    }

    override fun onSetResult(setResult: DeviceEvents.SetResult?, subID: Int) {

    }

    override fun onSubDeviceInfo(deviceIp: String?, subID: Int, subDeviceInfo: DeviceEvents.SubDeviceInfo?) {

    }

    override fun onTip(deviceIp: String?, tipNo: Int) {

    }

    override fun onAudioData(channelId: Int, data: ByteArray?, size: Int) {

    }

    override fun onComplete() {

    }

    override fun onChannelItem(device: Device?, subID: Int, channelItem: ChannelItem?) {

    }

    override fun onStatusChanged(arg0: Boolean) {

    }

    override fun onExtraData(data: ByteArray?, extraData: unnamed.ExtraData?) {

    }

    override fun onEnableChanged(arg0: Boolean) {

    }

    override fun onSwitchChanged(arg0: Boolean) {

    }

    override fun onAlarmMessage(deviceMsg: String?, alarmMsg: String?, messageId: Int) {

    }

    override fun onMessageReceived(p0: String?) {

    }

    override fun onResultState(arg0: Boolean, arg1: Int) {

    }

    override fun onPlaybackData(subID: Int, data: ByteArray?, len: Int, h: Long, m: Long) {

    }

    override fun onSubDeviceData(device: Device?, subID: Int, data: ByteArray?, len: Int) {

    }

    override fun onOperationResult(p0: Boolean, p1: String?, p2: Int) {

    }

    override fun onNotify(p0: String?) {

    }

    override fun onDeviceError(deviceIp: String?, msgType: Int, msgChannel: String?, errCode: Int) {

    }

    override fun onChannelInfo(channelId: Int, channelInfo: ChannelInfo?, device: Device?, len: Int) {

    }

    override fun onChannelStatus(p0: Int, p1: Int, p2: Int, device: Device?, p3: Int, p4: Int, p5: Int) {

    }

    /**
     * Sends GetDeviceInfo with empty parameters; the reply reaches onCommandResponse through the
     * listener set in initData. A null device or server client sends nothing.
     */
    fun requestDeviceInfo(dev: DeviceInfo?) {
        dev?.serverClient?.sendCommand("GetDeviceInfo", "GetDeviceInfo", "", null)
    }

    override fun onHelpInfo(cmd: String?, errCode: Int, help: DeviceEvents.HelpInfo?) {

    }

    override fun onParamResult(str: String?, errCode: Int, paramInfo: DeviceEvents.ParamInfo?) {

    }

    override fun onParamReport(str: String?, errCode: Int, paramInfo: DeviceEvents.ParamInfo?) {

    }

    override fun onStreamFrame(chType: Int, data: ByteArray?, size: Int, flags: Long, reserved: Boolean, audioSize: Int, audioChannel: Int, timeStamp: Long, device: Device?, frameNo: Int, frameIndex: Int, frameType: Int, privateDataSize: Int, frameRate: Int, audioDataList: MutableList<DeviceEvents.AudioFrame>?) {

    }
}
