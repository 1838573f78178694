/*
 * Runs a manual add-device screen that prefills serial and code from navigation extras and a
 * generated name, and enables save only while all three fields hold text. A click validates the
 * serial and queries the device's NAT info on a worker thread. The JSON result goes back to the
 * main thread as a Handler message. handleDevInfo then decides from NAT type, device type and
 * firmware version whether to send the bind request. After a successful request, the screen waits
 * for a bind-result event; if none arrives within 30 seconds, it posts a success event itself and
 * opens the device manager.
 */
package com.beldevo.network.NVMSAccount.ui

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.network.MainViewActivity
import com.beldevo.network.NVMSAccount.bean.QueryNatDeviceInfo
import com.beldevo.network.NatTraveral
import com.beldevo.protocol_sdk.request.DeviceBindRequest
import com.beldevo.view.CommonTitleBarView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.BindEventMessage
import unnamed.DeviceRepository
import unnamed.DeviceSnUtils
import unnamed.EventBus
import unnamed.IdRes
import unnamed.JsonUtils
import unnamed.LayoutRes
import unnamed.NatModel
import unnamed.NatModelImpl
import unnamed.ResultCallback
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.RxObservable
import unnamed.RxTextChanges
import unnamed.RxViewClicks
import unnamed.StringRes
import unnamed.ThreadUtils
import unnamed.ToastUtil

@SuppressLint("CheckResult")
@Route(path = "/home/HomeAddDeviceActivity")
class AddDeviceActivity : BaseActivity() {

    private lateinit var snView: EditText
    private lateinit var codeView: EditText
    private lateinit var nameView: EditText
    private lateinit var userNameView: EditText
    private lateinit var passWordView: EditText
    private lateinit var addView: TextView

    private lateinit var mNatModel: NatModel
    private lateinit var mHandle: Handler
    private lateinit var titleBar: CommonTitleBarView
    /**
     * Message codes that tell mHandle which of its two jobs a message carries.
     */
    private val bindSuccessWhat = 1
    private val queryDevInfoWhat = 2
    /** The save button's clicks, bound to the inputs of the last text change. */
    private var saveClicks: Disposable? = null

    @Autowired(name = "HomeAddDeviceDataSN")
    @JvmField
    var deviceSn: String = ""

    @Autowired(name = "HomeAddDeviceDataCode")
    @JvmField
    var deviceCode: String = ""

    /**
     * Overwritten on every bindDevice call and read again by requestBind after the NAT query, so a
     * bind always uses the inputs of the latest click.
     */
    var deviceBind = DeviceBindRequest.DeviceBind()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.home_manual_add_device_act)
        clParent = findViewById<ViewGroup>(IdRes.clParent)
        // Must run before initData, which copies the injected deviceSn and deviceCode into the
        // fields.
        RouterHelper.getInstance().inject(this)
        // The view binding must run first, because setupListeners and initData use the lateinit
        // views, and setupListeners creates mHandle, which bindDevice later needs.
        bindViews()
        setupListeners()
        initData()

    }

    fun bindViews() {
        snView = findViewById(IdRes.device_address)
        codeView = findViewById(IdRes.safecode)
        nameView = findViewById(IdRes.device_name)
        userNameView = findViewById(IdRes.user_name)
        passWordView = findViewById(IdRes.password)
        addView = findViewById(IdRes.tvSave)
        // Stays disabled until the validity stream in setupListeners emits true.
        addView.isEnabled = false

        titleBar = findViewById(IdRes.title_bar_device_setting)

        codeView.typeface = Typeface.DEFAULT
        codeView.transformationMethod = PasswordTransformationMethod()
        passWordView.typeface = Typeface.DEFAULT
        passWordView.transformationMethod = PasswordTransformationMethod()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 30-second success fallback, so a destroyed screen does not post the
        // event or navigate.
        mHandle.removeMessages(bindSuccessWhat)
        mHandle.removeMessages(queryDevInfoWhat)
        saveClicks?.dispose()
    }

    fun setupListeners() {
        // These three streams feed both combineLatest chains below; neither chain emits until
        // every stream has emitted once.
        val snChanges = RxTextChanges.textChanges(snView)
        val codeChanges = RxTextChanges.textChanges(codeView)
        val nameChanges = RxTextChanges.textChanges(nameView)
        // 监听输入框变化，用最新的输入绑定保存按钮的点击事件
        RxObservable.combineLatest(
            snChanges,
            codeChanges,
            nameChanges
        ) { sn, code, name ->
            listOf(sn.toString(), code.toString(), name.toString())
        }.subscribe { list ->
            saveClicks?.dispose()
            // Replacing the subscription on each text change leaves one live click handler, which
            // holds the current text; typing "A" then "AB" means a click binds "AB".
            saveClicks = RxViewClicks.clicks(addView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The combiner always builds three elements, so this guard passes for every
                    // emission.
                    if (list.size >= 3) {
                        bindDevice(list[0], list[1], list[2])
                    }
                }
        }

        // 三个输入框都不为空时才启用保存按钮
        RxObservable.combineLatest(
            snChanges,
            codeChanges,
            nameChanges
        ) { sn, code, name ->
            sn.isNotEmpty() && code.isNotEmpty() && name.isNotEmpty()
        }.subscribe { isValid ->
            addView.isEnabled = isValid
        }
        // 设置标题栏返回按钮事件
        titleBar.setOnBackClickListener {
            finish()
        }
        // A Handler built without a Looper uses the current thread's Looper; setupListeners runs
        // from onCreate, so both messages are handled on the main thread.
        mHandle = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == bindSuccessWhat) {
                    val bindEventMessage = BindEventMessage()
                    // Uses the same type that onRxBusEvent matches, with code 200, the value
                    // handleBindResult treats as success.
                    bindEventMessage.setType(65586)
                    bindEventMessage.setCode(200)
                    EventBus.getInstance().post(bindEventMessage)
                    dismissLoadingDialog()
                    RouterHelper.getInstance().build("/device/AccountDeviceManagerAct").withBoolean("skipInterceptor", true).navigation(MainViewActivity.instance)
                } else if (msg.what == queryDevInfoWhat) {
                    // Holds the QueryDevInfo result string from the worker thread, which may be
                    // null.
                    val jsonStr = msg.obj as String?
                    handleDevInfo(jsonStr)
                }
            }
        }
    }


    fun initData() {
        snView.setText(deviceSn)
        // Puts the cursor after the prefilled text; empty text gives position 0.
        snView.setSelection(snView.text?.length ?: 0)
        codeView.setText(deviceCode)
        nameView.setText(DeviceRepository.createDeviceName())
        codeView.setSelection(codeView.text?.length ?: 0)
        // Created here and used only by requestBind, which is reached only after a click.
        mNatModel = NatModelImpl()
    }

    override fun onRxBusEvent(event: RxBusEvent?) {
        super.onRxBusEvent(event)
        if (event?.type == 65586) {
            handleBindResult(event)
        }
    }

    fun bindDevice(sn: String, code: String, devName: String) {
        deviceBind.sn = sn
        deviceBind.code = code
        deviceBind.devName = devName
        // The inputs are already stored in deviceBind; an invalid serial only shows a toast, and
        // no loading dialog is shown.
        if (!AppConfig.isValidSn(sn)) {
            ToastUtil.show(this, this.resources.getString(StringRes.Login_Address_Invalid))
            return
        }
        if (DeviceRepository.isUnavailable(sn)) {
            ToastUtil.show(this, this.resources.getString(StringRes.NO_Use_Tip4))
            return
        }
        // The dialog stays up until handleDevInfo, the bind error callback, the fallback message
        // or handleBindResult dismisses it.
        showLoadingDialog()
        // The echo client and the NAT query run on a plain thread, so the main thread keeps
        // responding while they work.
        thread {
            val natTraversal = NatTraveral.getInstance()
            val isSuccess = natTraversal.InitEchoClient()
            // Without a colon the whole setting is the host, and port 9998 is used.
            var nat2Address = AppConfig.m_strNat2TraversalAddress
            // 地址格式为 host:port，没有端口时使用默认端口
            val natIndex = AppConfig.m_strTraversalAddress.indexOf(":")
            // For "h:8000" the host is "h" and the port 8000; without a colon the whole string is
            // the host with port 80. A non-numeric part after the colon makes toInt throw.
            var natAddress = AppConfig.m_strTraversalAddress
            var natPort = 80
            if (natIndex != -1) {
                natAddress = AppConfig.m_strTraversalAddress.substring(0, natIndex)
                natPort = AppConfig.m_strTraversalAddress.substring(natIndex + 1).toInt()
            }
            val nat2Index = AppConfig.m_strNat2TraversalAddress.indexOf(":")
            var nat2Port = 9998
            if (nat2Index != -1) {
                nat2Address = AppConfig.m_strNat2TraversalAddress.substring(0, nat2Index)
                nat2Port = AppConfig.m_strNat2TraversalAddress.substring(nat2Index + 1).toInt()
            }
            val ret = natTraversal.QueryDevInfo(
                isSuccess, sn, natAddress, natPort, nat2Address, nat2Port,
                filesDir.absolutePath, "AND", AppConfig.versionName + "." + AppConfig.getBuildNumber(),
                AppConfig.formatAppName(getString(StringRes.app_name), 0), AppConfig.getUuid(applicationContext)
            )
            // The echo client is torn down with the same flag it was started with, before the
            // result is handed on.
            natTraversal.DestroyEchoClient(isSuccess)
            // The result crosses back to the main thread as a queryDevInfoWhat message.
            val msg = mHandle.obtainMessage()
            msg.what = queryDevInfoWhat
            msg.obj = ret
            mHandle.sendMessage(msg)
        }

    }

    private fun handleDevInfo(jsonStr: String?) {
        Log.i("QueryDevInfo", "QueryDevInfo:$jsonStr")
        // Both a null and an empty result end in the bind-failed toast.
        if (TextUtils.isEmpty(jsonStr)) {
            dismissLoadingDialog()
            ToastUtil.show(this, this.getResources().getString(StringRes.Device_Bind_Failed))
            return
        }
        var canBind = false
        val devInfo: QueryNatDeviceInfo? = JsonUtils.fromJson(jsonStr, QueryNatDeviceInfo::class.java)
        devInfo?.let {
            Log.i(
                "QueryDevInfo",
                "QueryDevInfo natType:" + it.natType
                    + ",online:" + it.isOnline + ",version:" + it.devVersion
            )
            // Only natType 2 or 1 can reach requestBind. Any other value, a type and version that no
            // check below passes, or JSON that does not parse, ends with the bind-failed toast.
            if (it.natType == 2 || it.natType == 1) {
                //设备类型9和10直接绑定，其他设备需要校验版本
                if (it.devType != 9 && it.devType != 10) {
                    // Apart from types 9 and 10, only device type 2 with a non-empty version can
                    // reach the bind request.
                    if (it.devType == 2 && !TextUtils.isEmpty(it.devVersion)) {
                        //旧的设备比较版本号，旧的设备以n.开头
                        if (it.devVersion.startsWith("n.")) {
                            // A version such as "n.1.5.0" becomes "1.5.0" before comparison.
                            it.devVersion = it.devVersion.substring(2)
                        }
                        //过滤掉v1.4.5以下的版本，其他的进行绑定操作
                        val versionOrder = AppConfig.compareVersion(AppConfig.formatVersion(it.devVersion), "1_4_5", "_")
                        // Versions below 1_4_5 only close the dialog, with no toast.
                        if (versionOrder < 0) {
                            dismissLoadingDialog()
                        } else if (it.natType == 1) {
                            dismissLoadingDialog()
                            ToastUtil.show(this, this.getResources().getString(StringRes.Change_Nat))
                        } else {
                            canBind = true
                        }
                    } else {
                        showBindFailed()
                    }
                } else {
                    // Device types 9 and 10 skip the version check, so type 9 with natType 1 binds
                    // directly.
                    canBind = true
                }
            } else {
                showBindFailed()
            }
        }
        // Catches JSON that does not parse into a QueryNatDeviceInfo.
        if (devInfo == null) {
            showBindFailed()
        }

        if (canBind) {
            requestBind()
        }

    }

    private fun showBindFailed() {
        dismissLoadingDialog()
        ToastUtil.show(this, this.getResources().getString(StringRes.Device_Bind_Failed))
    }

    fun requestBind() {
        // Records the serial before the request; handleBindResult clears it again when the bind
        // result is a failure.
        AppConfig.addedDeviceSn = DeviceSnUtils.normalize(deviceBind.sn)
        mNatModel.bindDevice(
            deviceBind.sn,
            deviceBind.code,
            deviceBind.devName,
            object : ResultCallback<String?>() {
                override fun onError(code: Int, message: String?) {
                    dismissLoadingDialog()
                    // This code and an empty message both fall back to the generic Add_Fair text.
                    if (code == 7085) {
                        ToastUtil.show(
                            this@AddDeviceActivity,
                            this@AddDeviceActivity.getResources()
                                .getString(StringRes.Add_Fair)
                        )
                    } else {
                        // A non-empty server message is shown as it is.
                        if (!message.isNullOrEmpty()) {
                            ToastUtil.show(this@AddDeviceActivity, message)
                        } else {
                            ToastUtil.show(
                                this@AddDeviceActivity,
                                this@AddDeviceActivity.getResources()
                                    .getString(StringRes.Add_Fair)
                            )
                        }
                    }
                }

                override fun onSuccess(s: String?) {
                    // A successful request does not end the flow: the screen waits up to 30
                    // seconds for a bind-result event, then mHandle treats the bind as successful.
                    mHandle.sendEmptyMessageDelayed(bindSuccessWhat, 30000)
                }
            }
        )
    }

    fun handleBindResult(event: RxBusEvent?) {
        // A real result cancels the 30-second fallback, so success is not reported twice.
        mHandle.removeMessages(bindSuccessWhat)
        var showTip: String
        // A type-65586 event that is not a BindEventMessage makes this cast throw.
        val bindEventMessage = event as BindEventMessage
        dismissLoadingDialog()
        showTip = ""
        // Code 200 opens the device manager, 202 shows the security-code error, and any other code
        // shows Add_Fair.
        if (bindEventMessage.getCode() == 200) {
            RouterHelper.getInstance().build("/device/AccountDeviceManagerAct").withBoolean("skipInterceptor", true).navigation(MainViewActivity.instance)
        } else {
            AppConfig.addedDeviceSn = ""
            //校验码异常,其他都是绑定失败
            if (bindEventMessage.getCode() == 202) {
                showTip = this.resources.getString(StringRes.Security_Code_Error)
            } else {
                showTip = this.resources.getString(StringRes.Add_Fair)
            }

            // Posts the toast to the UI thread, because the thread that delivers the event is not
            // fixed here.
            ThreadUtils.runOnUi { ToastUtil.show(this, showTip) }
        }
    }

}
