/*
 * Shows the details of a share this user received and lets them leave it. initData parses the
 * injected JSON in sharedBeanJson into bean, then fills in the channel name, the sharer's remark,
 * the share time and the two permission marks. exitShare asks for confirmation before calling
 * presenter.cancelShare with bean.id. notifyShareListUpdated posts an EventBus message so that
 * listeners elsewhere can react. Because bean is lateinit, initData has to run before the confirm
 * button in exitShare is pressed.
 */
package com.beldevo.user.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.user.model.bean.MyReceiveSharedBean
import unnamed.BaseShareDetailActivity
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.JsonUtils
import unnamed.LogUtil
import unnamed.MessageDialogBuilder
import unnamed.RId
import unnamed.RString
import unnamed.TimeUtils

@Route(path = "/mine/ReceiveShareDetailActivity")
class ReceiveShareDetailActivity: BaseShareDetailActivity() {

    /**
     * Holds the JSON of the received share, injected under the key "shareDevInfo"; it stays empty
     * if nothing is injected.
     */
    @Autowired(name = "shareDevInfo")
    @JvmField
    var sharedBeanJson = ""
    /**
     * Set only in initData; if it is read before then, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bean: MyReceiveSharedBean


    override fun initData() {

        bean = JsonUtils.fromJson(sharedBeanJson,MyReceiveSharedBean::class.java)

        findViewById<TextView>(RId.tvChannelName).text = bean.chlName
        findViewById<TextView>(RId.tvSharedName).text = String.format(
            resources.getString(RString.From), bean.ownerRemark)
        findViewById<TextView>(RId.tvSharedTime).text = String.format(
            resources.getString(RString.Share_Time), TimeUtils.formatTime(bean.createTime.toLong()))

        findViewById<TextView>(RId.tvSharedAuth).text = resources.getString(RString.Your_Permission)
        val ivPreview = findViewById<ImageView>(RId.iv_preview_select)
        val ivPlayback = findViewById<ImageView>(RId.iv_playback_select)
        // contains is a substring test, so an auth of "live,rec" selects both marks. A null auth
        // leaves both marks unselected.
        ivPreview.isSelected = bean.auth?.contains("live") ?: false
        ivPlayback.isSelected = bean.auth?.contains("rec") ?: false
        // INVISIBLE rather than GONE keeps the space for a missing permission, so the layout does
        // not shift.
        ivPreview.visibility = if (ivPreview.isSelected) View.VISIBLE else View.INVISIBLE
        ivPlayback.visibility = if (ivPlayback.isSelected) View.VISIBLE else View.INVISIBLE

        findViewById<TextView>(RId.btnShared).text =  resources.getString(RString.Share_Exite)

    }

    override fun exitShare() {
        MessageDialogBuilder(this)
            .setMessage(getString(RString.Exit_Share_Sure))
            .setListener(object : MessageDialogBuilder.Listener {
                override fun onCommit() {
                    // The loading dialog is shown before the request so it stays up while the
                    // cancel is in progress.
                    showLoadingDialog()

                    presenter.cancelShare(0, bean.id)

                }
                override fun onCancel() {

                }
            })
            .show()
    }

    override fun notifyShareListUpdated() {
        LogUtil.d("updateReceiveShareList")
        // Only logs and posts the event; no list is changed here.
        EventBus.getInstance().post(EventMessage().setType(65599))
    }
}
