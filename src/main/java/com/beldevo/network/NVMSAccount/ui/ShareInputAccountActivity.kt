/*
 * Lets the user enter an email or phone account to share devices with, checks it, and forwards it
 * to the device selection screen. onCreate injects the router extras and then runs initView,
 * initListener and initData in that order. initListener must run before initData because it
 * assigns the callback that the presenter is built with. Typing, country picks and tab switches
 * toggle tvNextStep, and tapping it calls ShareAccountPresenter.shareDevices. The presenter's
 * answers arrive in the callback, which may query the account's devices and check the records
 * against the sharing limits before it opens the selection screen. QR scan results and selection
 * results come back through onActivityResult.
 */
package com.beldevo.network.NVMSAccount.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.base.tool.Utils
import com.beldevo.base.ui.country.CountryBean
import com.beldevo.login.model.bean.AccountRegisterResp
import com.beldevo.network.R
import com.beldevo.user.model.bean.MySendSharedBean
import com.beldevo.user.model.bean.SendSharedBean
import com.beldevo.user.model.bean.UserInfoBeanNew
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.account_device_share_input_account_act.*
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.CountryPickerDialog
import unnamed.CountryTextBinder
import unnamed.DeviceRepository
import unnamed.ErrorCode
import unnamed.JsonUtils
import unnamed.ListUtil
import unnamed.LogUtil
import unnamed.PreferenceManager
import unnamed.RegexUtils
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.RxPermissions
import unnamed.RxViewClicks
import unnamed.ShareAccountCallback
import unnamed.ShareAccountPresenter
import unnamed.StringUtils
import unnamed.TaskBuilder
import unnamed.TaskResultCallback
import unnamed.TextValidator
import unnamed.ToastUtil

@SuppressLint("CheckResult")
@Route(path = "/device/ShareInputAccountActivity")
class ShareInputAccountActivity : BaseActivity() {

    companion object {
        /**
         * onActivityResult matches on this code to read a scanned account.
         */
        private const val REQUEST_CODE = 0x1000
        /**
         * When the selection screen returns OK with data under this code, this screen finishes
         * too.
         */
        private const val REQUEST_CODE_SELECT_DEVICE = 0x1001
    }

    /**
     * 0 means the email tab and 1 means the phone tab. switchTab and restoreAccountInput both read
     * it.
     */
    @JvmField
    @Autowired(name = "currentTab")
    var currentTab: Int = 0

    /**
     * Assigned in initListener and passed to the presenter in initData, so initListener must run
     * first.
     */
    private lateinit var callback: ShareAccountCallback
    /**
     * Set only by onSendShared. Its records feed the channel check and the share-count check.
     */
    private var sendShared: SendSharedBean? = null
    private var countries: List<CountryBean>? = null
    /**
     * onRecordsLoaded replaces the whole list each time. isRecipientShared scans it by
     * recipientId.
     */
    private val existingRecords: MutableList<MySendSharedBean> = mutableListOf()
    private lateinit var shareAccountDevicePresenter: ShareAccountPresenter

    /**
     * onRegisterResult compares this with 2 to decide whether to query the account's devices
     * before opening the selection screen. The value is also forwarded to that screen.
     */
    @JvmField
    @Autowired(name = "ShareSelectDev_Type")
    var shareType: Int = 1

    @JvmField
    @Autowired(name = "ShareSelectDev_SN")
    var shareSn: String = ""

    @JvmField
    @Autowired(name = "ShareSelectDev_ACCOUNT")
    var shareAccount: String = ""

    /**
     * Each tab keeps its own draft, so switching tabs brings back what was typed on the other tab.
     */
    private var savedPhoneInput: String = ""
    private var savedEmailInput: String = ""


    /**
     * Wires every control and builds the callback. It must run before initData.
     */
    fun initListener() {
        RxViewClicks.clicks(llChoiceCountry).throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe {
                    CountryPickerDialog(this).setListener(object : CountryPickerDialog.Listener<CountryBean> {
                        override fun onSelect(view: View, countryBean: CountryBean, position: Int) {

                            tvCountryCode.text = "+${countryBean.code}"
                            tvCountryName.text = countryBean.locale


                            //手机号+国别码,切换国别码后验证手机号有效性,CN长度为11
                            tvNextStep.isEnabled = false
                            // Re-checks the current input against the new country. For example, CN
                            // with "13800000000" (11 characters) enables the button, CN with 10
                            // digits leaves it disabled, and any other country enables it for any
                            // non-empty input.
                            etInputAccount.text?.let {

                                if (TextValidator.isNotEmpty(it.toString())) {

                                    val phone = it.toString()

                                    if (tvCountryName.text.toString() == "CN" && (phone.length == 11)) {
                                        tvNextStep.isEnabled = true
                                    } else if (tvCountryName.text.toString() != "CN") {
                                        tvNextStep.isEnabled = true
                                    }

                                }
                            }
                        }

                        override fun onCancel() {

                        }

                    }).show()
                }

        // Back finishes the screen. The right button opens the QR scanner, asking for camera
        // permission first if it has not been granted.
        title_bar_share_device.setOnBackClickListener {
            onKeyReturn()
        }
                .setRightClickListener {

                    var rxPermissions = RxPermissions(this)
                    if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                        openQrcodeScanner()

                    } else {
                        // The scanner opens only if the user grants the request. A denial shows a
                        // toast and nothing else.
                        rxPermissions.request(Manifest.permission.CAMERA).subscribe { it ->
                            if (it) {
                                openQrcodeScanner()
                            } else {
                                ToastUtil.show(resources.getString(R.string.Cammer_Permission_remind))
                            }

                        }
                    }


                }


        tv_tab_email.setOnClickListener {
            currentTab = 0
            switchTab()
        }

        tv_tab_phone.setOnClickListener {
            currentTab = 1
            switchTab()
        }

        //下一步按钮无效
        tvNextStep.isEnabled = false

        //监听输入框输入
        etInputAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is disabled on every keystroke and re-enabled only if one rule
                // passes: a valid email while the email underline is visible, exactly 11
                // characters for CN, or any non-empty text for another country.
                tvNextStep.isEnabled = false

                if (TextValidator.isNotEmpty(s.toString())) {

                    val account = s.toString()
                    if (view_tab_line_email.visibility == View.VISIBLE && RegexUtils.isEmail(account)) {
                        tvNextStep.isEnabled = true
                    } else if (tvCountryName.text.toString() == "CN" && (account.length == 11)) {
                        tvNextStep.isEnabled = true
                    } else if (tvCountryName.text.toString() != "CN") {
                        tvNextStep.isEnabled = true
                    }

                }
                // The clear icon is shown only while the field has text.
                ivInputAccountClear.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

        })

        //监听下一步点击事件
        RxViewClicks.clicks(tvNextStep)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    //点击下一步,验证账号是否可以分享
                    val account: String = getInputAccount()
                    // The phone tab sends account type 1, and the email tab sends 2.
                    val accountType = if (currentTab == 1) 1
                    else 2

                    var userBean = UserInfoBeanNew.getUserInfo()
                    // Blocks sharing to the signed-in user's own email or mobile, depending on
                    // which tab's underline is visible.
                    if (userBean != null && (view_tab_line_email.visibility == View.VISIBLE
                                    && !TextUtils.isEmpty(userBean.email) && (account == userBean.email) || view_tab_line_phone.visibility == View.VISIBLE && !TextUtils.isEmpty(userBean.mobile) && (account == userBean.mobile))) {
                        ToastUtil.show(resources.getString(R.string.Cannot_Share_My_Self))
                        return@subscribe
                    }

                    if (currentTab == 1) {

                        // Phone accounts are sent as countryCode+number, for example
                        // 86+13800000000.
                        shareAccountDevicePresenter.shareDevices(getFullPhoneAccount(), accountType)
                    } else {
                        shareAccountDevicePresenter.shareDevices(account, accountType)
                    }
                    // The dialog is dismissed by the callback's onError, onRecordsLoaded or
                    // onRegisterResult.
                    showLoadingDialog()
                }

        //监听输入框清除按钮事件
        RxViewClicks.clicks(ivInputAccountClear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {

                    // Clearing also wipes the visible tab's saved draft, so switching away and
                    // back does not restore the old text.
                    etInputAccount.setText("")
                    if (view_tab_line_email.visibility == View.VISIBLE) {
                        savedEmailInput = ""
                    } else {
                        savedPhoneInput = ""
                    }
                }

        // Presenter results arrive here, and each handler that ends a request dismisses the
        // loading dialog first.
        callback = object : ShareAccountCallback.Adapter() {
            override fun onError(resultCode: Int, msg: String?) {
                dismissLoadingDialog()

                // Known result codes map to their own message, and any other code gets the generic
                // request-failed text.
                var errorCode = ErrorCode.getEnum(resultCode)

                if (errorCode != null) {
                    ToastUtil.show(getString(errorCode.id()))
                } else {
                    ToastUtil.show(Utils.requestFailedMessage())
                }
            }

            override fun onRecordsLoaded(data: MutableList<MySendSharedBean>?) {
                dismissLoadingDialog()
                // Records are replaced rather than appended, so a repeated load keeps no entries
                // from an earlier call.
                existingRecords.clear()
                data?.let { existingRecords.addAll(it) }

                //判断是否存在可分享通道
                if (isAllChannelsShared(shareSn)) {
                    ToastUtil.show(getString(R.string.Share_Empty_Device))
                    return
                }

                //判断是否可以分享到该账号
                if (!canShareToAccount(shareSn)) {
                    var devInfo = DeviceRepository.getDevice(shareSn, true)
                    // maxShareCount falls back to 0 when the device is not found in
                    // DeviceRepository.
                    var maxShareCount = devInfo?.maxShareCount ?: 0
                    ToastUtil.show(String.format(resources.getString(R.string.Errer_Over_Max_Share), maxShareCount))
                    return
                }
                //打开选择设备界面
                openSelectDeviceActivity()
            }

            override fun onSendShared(sharedBean: SendSharedBean?) {
                // Only stores the bean. The checks in onRecordsLoaded read whatever value is
                // stored at that moment.
                sendShared = sharedBean
            }

            //账号是否存在回调
            override fun onRegisterResult(result: AccountRegisterResp?) {
                dismissLoadingDialog()
                // A null result only dismisses the dialog. An existing account goes straight to
                // device selection, unless shareType is 2 with a serial number, in which case its
                // devices are queried first. A missing account shows the invalid-user toast.
                result?.let {
                    if (result.isExist) {
                        if (shareType == 2 && !TextUtils.isEmpty(shareSn)) {
                            showLoadingDialog()
                            queryAccountDevices()
                        } else {
                            openSelectDeviceActivity()
                        }
                    } else {
                        ToastUtil.show(resources.getString(R.string.ErrorCode_User_Invalid))
                    }
                }
            }
        }
    }

    //通过账号获取 账号下已分享通道数是否等于可分享通道
    private fun isAllChannelsShared(sn: String): Boolean {
        // Returns false if sendShared, its records or the device are null, or if the device has no
        // channel list. Otherwise it counts every record and channel pair where the record is for
        // this serial number, names that channel index and has a recipient found in
        // existingRecords. For example, a 4-channel device with such records for indexes 0 to 3
        // gives a sum of 4 and returns true. Two records for the same index both count.
        sendShared?.run {

            records?.let { recordList ->
                val devInfo = DeviceRepository.getDevice(sn, true)
                devInfo?.let {
                    val channelInfoList = devInfo.channels

                    var sum = 0
                    if (channelInfoList != null) {
                        recordList.forEach { record ->
                            for (channel in channelInfoList) {
                                if (record.sn == sn && channel.index == record.chlIndex && isRecipientShared(record.recipientId)) {
                                    sum++
                                }
                            }
                        }
                        if (sum >= channelInfoList.size) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    //通过账号获取 账号下已分享人数是否等于可分享人数
    private fun canShareToAccount(sn: String): Boolean {
        // Collects the distinct recipient IDs that have records on this serial number and are not
        // in existingRecords, with the map key removing duplicates. For example, maxShareCount 3
        // with recipients A, B and C gives a size of 3 and returns false. Any null along the way
        // returns true.
        val accountMap = HashMap<String, String>()

        getInputAccount()

        sendShared?.run {
            records?.let {
                it.forEach { info ->
                    if (info.sn == sn && !isRecipientShared(info.recipientId)) {
                        accountMap[info.recipientId] = sn
                    }
                }
                val devInfo = DeviceRepository.getDevice(sn, true)
                devInfo?.let {
                    if ((accountMap.size >= it.maxShareCount)) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * A linear scan by recipientId over the last loaded records. An empty list gives false.
     */
    private fun isRecipientShared(recipientId: String): Boolean {
        for (item in existingRecords) {
            if (item.recipientId == recipientId) return true
        }
        return false
    }


    /**
     * The scanned result comes back in onActivityResult under REQUEST_CODE.
     */
    private fun openQrcodeScanner() {

        RouterHelper.getInstance()
                .build("/home/HomeQrcodeActivity")
                .withBoolean("skipInterceptor", true)
                .withInt("QrcodeActivityType", 1)
                .navigation(this, REQUEST_CODE)


    }

    /**
     * Besides toggling the tabs, this shows or hides the country picker, swaps in the other tab's
     * draft and sets the keyboard type and hint. Switching to email always stores the current
     * field text as the phone draft, and switching to phone stores it as the email draft,
     * whichever tab was shown before.
     */
    private fun switchTab() {
        if (currentTab == 0) {
            //切换到邮箱
            tv_tab_phone.isEnabled = true
            tv_tab_email.isEnabled = false
            view_tab_line_email.visibility = View.VISIBLE
            view_tab_line_phone.visibility = View.GONE

            //国别码隐藏
            llChoiceCountry.visibility = View.GONE

            //保存手机号输入
            savedPhoneInput = etInputAccount.text.toString()
            //加载邮箱输入
            etInputAccount.setText(savedEmailInput)

            etInputAccount.inputType = InputType.TYPE_CLASS_TEXT
            etInputAccount.hint =
                    resources.getString(R.string.Login_email_placeholder)

        } else {
            //切换到手机号
            tv_tab_phone.isEnabled = false
            tv_tab_email.isEnabled = true
            view_tab_line_email.visibility = View.GONE
            view_tab_line_phone.visibility = View.VISIBLE

            //国别码显示
            llChoiceCountry.visibility = View.VISIBLE


            //保存邮箱输入
            savedEmailInput = etInputAccount.text.toString()
            //加载手机号输入
            etInputAccount.setText(savedPhoneInput)


            etInputAccount.inputType = InputType.TYPE_CLASS_NUMBER
            etInputAccount.hint =
                    resources.getString(R.string.Login_phone_placeholder)


        }
    }

    private fun loadSharedRecords() {
        //获取已经分享过的账号
        shareAccountDevicePresenter.loadRecords(0, 1000)
    }


    /**
     * 加载国家地区列表
     */
    private fun loadCountries() {
        // Runs through TaskBuilder. The JSON is read from preferences, and only when that is empty
        // is it loaded from the bundled asset and cached there for later calls.
        TaskBuilder<MutableList<CountryBean>>()
                .task {
                    var countryJson = PreferenceManager.getString("countryJson", "")
                    if (StringUtils.isEmpty(countryJson)) {
                        //从assets读取国家列表并缓存
                        try {
                            var inputStream = mActivity.resources.assets.open("countryFile.txt")

                            var buffer = ByteArray(inputStream.available())
                            inputStream.read(buffer)
                            inputStream.close()
                            countryJson = String(buffer, Charsets.UTF_8)

                            PreferenceManager.putString("countryJson", countryJson)
                            LogUtil.info("countryJson")
                        } catch (e: IOException) {
                            // A read failure reports the error and stops. The listener's onFailure
                            // ignores it, so countries keeps its previous value.
                            it?.onError(e)
                            e.printStackTrace()
                            return@task
                        }
                    }

                    var countries = JsonUtils.fromJsonList(countryJson, CountryBean::class.java)

                    // An empty parsed list is reported as an error, so countries is not replaced.
                    if (ListUtil.isEmpty(countries)) {
                        it?.onError(NullPointerException("data is null"))
                        return@task
                    }
                    it?.onSuccess(countries)


                }
                .build()
                .execute(object : TaskResultCallback.Listener<MutableList<CountryBean>> {
                    override fun onFailure(t: Throwable) {

                    }

                    override fun onSuccess(data: MutableList<CountryBean>) {
                        // This is the only place countries is filled. restoreAccountInput uses it
                        // to look up a country name from a code.
                        countries = data
                    }

                })
    }


    /**
     * Order matters: switchTab sets up the tab layout before restoreAccountInput fills the field,
     * and the presenter must exist before loadSharedRecords calls it.
     */
    fun initData() {

        loadCountries()

        switchTab()

        restoreAccountInput()

        shareAccountDevicePresenter = ShareAccountPresenter(callback)

        loadSharedRecords()

    }


    private fun restoreAccountInput() {
        if (currentTab == 1) {
            // Parses the countryCode+number form built by getFullPhoneAccount. For example,
            // "86+13800000000" has '+' at index 2, giving the code "+86" and the number
            // "13800000000". Without a '+', the whole value becomes the number. If countries is
            // null, tvCountryName keeps its current text.
            var position = shareAccount.indexOf("+")
            if (position != -1) {
                //获得国别码
                val countryCode = "+${shareAccount.substring(0, position)}"
                tvCountryCode.text = countryCode

                //通过国别码获得国家简写
                countries?.let {
                    for (country in countries!!) {
                        if (countryCode == "+" + country.code) {
                            tvCountryName.text = country.locale
                        }
                    }
                }

                //账号数字
                etInputAccount.setText(shareAccount.substring(position + 1))

                //国别码切换可见
                llChoiceCountry.visibility = View.VISIBLE

            } else {
                etInputAccount.setText(shareAccount)
            }
            //修改键盘
            etInputAccount.inputType = InputType.TYPE_CLASS_NUMBER
            etInputAccount.hint =
                    resources.getString(R.string.Login_phone_placeholder)

        } else {
            // The email tab shows the account unchanged and hides the country picker.
            llChoiceCountry.visibility = View.GONE
            etInputAccount.setText(shareAccount)
            etInputAccount.inputType = InputType.TYPE_CLASS_TEXT
            etInputAccount.hint =
                    resources.getString(R.string.Login_email_placeholder)
        }
    }


    private fun getInputAccount(): String {

        var account = etInputAccount.text.toString()
        // The visible underline decides the tab here, not currentTab.
        if (view_tab_line_phone.visibility == View.VISIBLE) {
            //手机号，根据国别码拼接
            account = getFullPhoneAccount()
        }
        return account
    }

    private fun getFullPhoneAccount(): String {
        var countryCode = tvCountryCode.text.toString()
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1)
        }
        // Drops a leading '+' from the shown code, so "+86" and "13800000000" give
        // "86+13800000000".
        return "$countryCode+${etInputAccount.text}"
    }


    fun initView() {
        clParent = findViewById(R.id.clParent)

        CountryTextBinder(tvCountryName, tvCountryCode)

        llChoiceCountry.visibility = View.GONE

        //登录方式为2时隐藏手机号页签
        if (AppConfig.loginMode != 2) {
            tv_tab_phone.visibility = View.VISIBLE
        } else {
            tv_tab_phone.visibility = View.GONE
        }

    }

    private fun queryAccountDevices() {
        // Uses the same account form that the selection screen receives: countryCode+number on the
        // phone tab, raw text on the email tab.
        shareAccountDevicePresenter.queryDevices(getInputAccount(), 0)
    }

    /**
     * 打开选择设备界面
     */
    private fun openSelectDeviceActivity() {
        // Passes the same extra keys that the router injector reads, so the next screen receives
        // the share type, serial number, account and tab. The tab comes from the visible
        // underline: 0 for email, 1 for phone.
        RouterHelper.getInstance()
                .build("/device/ShareSelectDeviceActivity")
                .withBoolean("skipInterceptor", true)
                .withInt("ShareSelectDev_Type", shareType)
                .withString("ShareSelectDev_SN", shareSn)
                .withString("ShareSelectDev_ACCOUNT", getInputAccount())
                .withInt("currentTab", if (view_tab_line_email.visibility == View.VISIBLE) {
                    0
                } else {
                    1
                })
                .navigation(this@ShareInputAccountActivity, REQUEST_CODE_SELECT_DEVICE)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The intent type selects the tab, the scanned value replaces shareAccount, and
        // restoreAccountInput writes it into the field. Any other type leaves the tab unchanged
        // but still reruns restoreAccountInput with the existing shareAccount.
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            //扫码结果
            data?.let { intent ->
                var scannedAccountType = intent.type
                //保存当前标签页输入
                if ("phone" == scannedAccountType) {
                    currentTab = 1
                    switchTab()
                    shareAccount = intent.getStringExtra("phone").toString()
                    if (view_tab_line_email.visibility == View.VISIBLE) {
                        savedEmailInput = etInputAccount.text.toString()
                    }
                } else if ("email" == scannedAccountType) {
                    currentTab = 0
                    switchTab()
                    shareAccount = intent.getStringExtra("email").toString()
                    if (view_tab_line_phone.visibility == View.VISIBLE) {
                        savedPhoneInput = etInputAccount.text.toString()
                    }
                }

                restoreAccountInput()


            }

        } else if (REQUEST_CODE_SELECT_DEVICE == requestCode && resultCode == Activity.RESULT_OK) {

            // When the selection screen returns OK with data, this screen closes as well.
            data?.let {
                finish()
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_device_share_input_account_act)
        // Injection must come before initView and the rest, so that currentTab, shareType, shareSn
        // and shareAccount hold the intent's values when they are read.
        RouterHelper.getInstance().inject(this)
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns true after finishing. The title bar's back handler also calls this method.
     */
    override fun onKeyReturn(): Boolean {
        finish()
        return true
    }

    override fun onRxBusEvent(event: RxBusEvent?) {
        super.onRxBusEvent(event)

    }
}
