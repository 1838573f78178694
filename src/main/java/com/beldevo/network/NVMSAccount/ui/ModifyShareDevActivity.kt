/*
 * Lets the user rename a shared device through a filtered name field and a throttled save button.
 * Each accepted save sends the name two ways. One goes through PushRequestManager, but only when
 * logged in and a token is cached for the MD5 of the serial. The other goes through
 * ShareDevicePresenter by device id. Only the presenter's reply, handled in ModifyDevListener,
 * changes the screen; PushCallback only logs.
 */
package com.beldevo.network.NVMSAccount.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.base.tool.KeyboardUtils
import com.beldevo.push.Push2RequestType
import com.beldevo.view.CommonTitleBarView
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import unnamed.AccountNameBean
import unnamed.BaseActivity
import unnamed.DeviceRemarkCache
import unnamed.DeviceTokenCache
import unnamed.EventBus
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.LogUtil
import unnamed.Md5Utils
import unnamed.PreferenceManager
import unnamed.PushRequestCallback
import unnamed.PushRequestManager
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.RxViewClicks
import unnamed.ShareDeviceContract
import unnamed.ShareDevicePresenter
import unnamed.StringRes
import unnamed.ToastUtil

@Route(path = "/device/ModifyShareDevActivity")
@SuppressLint("CheckResult")
class ModifyShareDevActivity : BaseActivity() {

    /**
     * Filled from the devSN extra in onCreate. It keys the remark cache and the posted event, and
     * its MD5 selects the cached push token.
     */
    @Autowired(name = "devSN")
    @JvmField var devSn: String = ""

    @Autowired(name = "deviceId")
    @JvmField var deviceId: String = ""

    @Autowired(name = "devName")
    @JvmField var devName: String = ""

    private lateinit var presenter: ShareDevicePresenter
    private val pushRequestManager = PushRequestManager()
    private val callback = PushCallback()
    private val listener = ModifyDevListener()


    /**
     * An error hides the dialog and shows the message but keeps the screen open, so the user can
     * try again.
     */
    private inner class ModifyDevListener : ShareDeviceContract.Callback {
        override fun onRequestError(sn: String, code: Int, msg: String) {
            dismissLoadingDialog()
            ToastUtil.show(msg)
        }

        // Code and msg are not read here: the returned remark is saved under devSn, sent with
        // index -1 in an event of type 65597, and the activity finishes.
        override fun onModifyDeviceNameResult(code: Int, msg: String, remark: String) {
            dismissLoadingDialog()
            updateRemark(this@ModifyShareDevActivity, remark)
            val accountBean = AccountNameBean(devSn, remark, -1)
            val event = RxBusEvent().setType(65597)
            event.accountNameBean = accountBean
            EventBus.getInstance().post(event)
            finish()
        }
    }

    companion object {
        private fun updateRemark(activity: ModifyShareDevActivity, remark: String) {
            activity.saveRemark(remark)
        }
    }

    /**
     * Rejects the whole edit when the inserted text holds any character of the class. It tests the
     * full source, not only start..end, so pasting "my cam" is refused for its space while "mycam"
     * is kept unchanged.
     */
    private inner class SpecialCharFilter : InputFilter {
        private val specialChars = "[ `~!@#\$%^&*()+=|{}'\":;',\\[\\].<>\uff1c\uff1e\u300a\u300b\uff5e/?\uff01\uffe5\u00a5\u20ac\u00a3\u2022\u2026\u2026\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u300c\u300d\u300e\u300f\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]"

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val matcher = Pattern.compile(specialChars).matcher(source.toString())
            return if (matcher.find()) "" else source
        }

    }

    private fun createNameFilter(): InputFilter {
        return SpecialCharFilter()
    }

    private fun sendModify(md5Sn: String, token: String , name:String) {
        pushRequestManager.modifyDeviceName(md5Sn, token ,name)
    }

    /**
     * Does nothing when not logged in, or when no token is cached for the MD5 of the serial.
     */
    private fun submitChange() {
        if (PreferenceManager.getBoolean("isLogin", false)) {
            val md5Sn = Md5Utils.md5(devSn)
            val token = DeviceTokenCache.getToken(md5Sn)
            if (!TextUtils.isEmpty(token)) sendModify(md5Sn, token , findViewById<EditText>(IdRes.device_name).text.toString())
        }
    }

    /**
     * Stores the remark under the plain serial, not its MD5, then saves the cache.
     */
    private fun saveRemark(remark: String) {
        DeviceRemarkCache.putRemark(devSn,remark)
        DeviceRemarkCache.save()
    }

    private fun initData() {
        findViewById<EditText>(IdRes.device_name).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(24), createNameFilter())
        // The filters run in array order and are set before this text, so the routed name is
        // filtered too. A name longer than 24 characters is cut, and one with a listed character
        // in its first 24 becomes empty.
        findViewById<EditText>(IdRes.device_name).setText(devName)
        pushRequestManager.setCallback(callback)
    }

    private fun initListener() {
        findViewById<CommonTitleBarView>(IdRes.title_bar_modify_share).setOnBackClickListener {
            finish()
        }
        // throttleFirst lets the first tap through and drops further taps for 800 ms, so a double
        // tap does not send two renames.
        RxViewClicks.clicks(findViewById<TextView>(IdRes.tvSave)).throttleFirst(800L, TimeUnit.MILLISECONDS).subscribe {
            // A blank or whitespace-only name is refused with a toast; the name actually sent is
            // the untrimmed text.
            if ((findViewById<EditText>(IdRes.device_name)).text.toString().trim().isEmpty()) {
                ToastUtil.show(StringRes.LoginLayout_DeviceName_Empty)
                return@subscribe
            }
            showLoadingDialog()
            // Both rename paths run on every accepted tap. Only ModifyDevListener dismisses the
            // loading dialog, since PushCallback never touches it.
            submitChange()
            this.presenter.modifyDeviceName(deviceId, (findViewById<EditText>(IdRes.device_name)).text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.account_share_dev_modify_act)
        RouterHelper.getInstance().inject(this)
        clParent = findViewById(IdRes.clParent)
        presenter = ShareDevicePresenter(listener)
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // PushCallback is a nested, not inner, class, so the manager's reference to it holds no
        // activity.
        pushRequestManager.setCallback(null)
        if (KeyboardUtils.isKeyboardVisible(this)) {
            KeyboardUtils.hideKeyboard()
        }
    }

    private class PushCallback : PushRequestCallback<Any> {
        override fun onReqError(opType: Push2RequestType, errorCode: Int, errorMsg: String, data: Any?) {
            LogUtil.e("Push2RequestCallback:onReqError:Type:$opType")
        }

        override fun onReqSuccess(opType: Push2RequestType, errCode: Int, data: Any?, extra: Any?) {
            LogUtil.e("Push2RequestCallback:onReqSuccess:Type:$opType")
        }
    }
}
