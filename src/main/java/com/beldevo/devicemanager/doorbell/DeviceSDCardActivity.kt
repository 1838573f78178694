/*
 * Shows a device's memory card status and size from values passed in at launch, and offers a
 * format command behind a confirmation dialog. onCreate injects the launch fields, binds the
 * views, wires the buttons and then fills the views. Confirming looks the device up by devDataId,
 * sends the format command through its server client, then shows a success message and resets the
 * status text.
 */
package com.beldevo.devicemanager.doorbell

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import unnamed.BaseActivity
import unnamed.DeviceInfo
import unnamed.DeviceRepository
import unnamed.MessageDialogBuilder
import unnamed.R
import unnamed.RouterHelper
import unnamed.ToastUtil

@Route(path = "/device/DeviceSDCardActivity")
class DeviceSDCardActivity : BaseActivity(), View.OnClickListener {

    @JvmField
    @Autowired(name = "sdCardSize")
    var sdCardSize: String? = ""

    @JvmField
    @Autowired(name = "sdCardStatus")
    var sdCardStatus: String? = ""

    @JvmField
    @Autowired(name = "strCurDevDataId")
    var devDataId: String? = ""

    private var titleBar: CommonTitleBarView? = null
    private var statusView: TextView? = null
    private var formatButton: Button? = null
    private var sizeView: TextView? = null

    /**
     * Passes the injected devDataId and the refresh flag to DeviceRepository; the result may be
     * null.
     */
    private fun queryDevice(forceRefresh: Boolean): DeviceInfo? {
        return DeviceRepository.getDevice(devDataId, forceRefresh)
    }

    private fun getStatusView(): TextView? {
        return statusView
    }

    private fun initData() {
        if (!TextUtils.isEmpty(sdCardStatus)) {
            // Maps the raw status codes to localized text; uninit and unformat both show the
            // unformatted text, and any other value leaves the layout's text unchanged.
            when (sdCardStatus) {
                "normal" -> statusView?.text =
                    getString(R.string.TF_Format_Card_Status_Normal)
                "uninit", "unformat" -> statusView?.text =
                    getString(R.string.TF_Format_Card_Status_UnFormat)
                "invalid card" -> statusView?.text =
                    getString(R.string.TF_Format_Card_Status_Exception)
                "no card" -> statusView?.text =
                    getString(R.string.TF_Format_Card_Status_NoCard)
            }
        }
        if (!TextUtils.isEmpty(sdCardSize)) {
            // Integer division by 1024, so 32768 gives 32 and shows (32G), while any value under
            // 1024 gives 0 and clears the text; a non-numeric string makes parseInt throw
            // NumberFormatException.
            val size = Integer.parseInt(sdCardSize) / 1024
            sizeView?.text = if (size > 0) "($size" + "G)" else ""
        }
    }

    private fun initListener() {
        titleBar?.setOnBackClickListener {
            finish()
        }

        formatButton?.setOnClickListener(this)
    }

    private fun initView() {
        titleBar = findViewById(R.id.title_bar_device_sdcard)
        statusView = findViewById(R.id.tv_sdcard_status)
        formatButton = findViewById(R.id.bt_sdcard_formatting)
        sizeView = findViewById(R.id.tv_sdcard_size)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_sdcard_formatting -> {
                val msg: String = resources.getString(R.string.TF_Format_Card_Warn)
                val cancel: String = resources.getString(R.string.Free_Version_Alert_Cancel)
                val ok: String = resources.getString(R.string.Configure_Alarm_Trigger_OK)
                MessageDialogBuilder(this)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton(cancel)
                    .setPositiveButton(ok)
                    .setListener(object : MessageDialogBuilder.Listener {
                        override fun onCommit() {
                            val deviceInfo = queryDevice(false)
                            // When the device or its server client is null, the commit does
                            // nothing and shows no toast.
                            deviceInfo?.serverClient?.let { remote ->
                                remote.sendCommand("FormatSdCard", "FormatSdCard", "", null)

                                // The toast and the Normal status are set as soon as sendCommand
                                // returns, without reading any reply.
                                ToastUtil.show(this@DeviceSDCardActivity, getString(R.string.TF_Format_Success))
                                getStatusView()?.text = getString(R.string.TF_Format_Card_Status_Normal)
                            }
                        }

                        override fun onCancel() {
                        }
                    })
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before initData, which reads the injected fields.
        RouterHelper.getInstance().inject(this)
        setContentView(R.layout.activity_device_sdcard)

        // Views are bound first because initListener and initData reach them through null-safe
        // calls that would otherwise do nothing.
        initView()
        initListener()
        initData()
    }
}
