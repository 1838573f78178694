/*
 * Shows and edits one device's push configuration, chosen by the injected serverAddress, through
 * Push2Requester. onCreate loads the device's channels, wires the listeners and fetches the
 * configuration; the success callback keeps it in push2EventBean and sets every switch, radio and
 * channel summary from it. Each change rebuilds a Push2EventBean from the views plus a copy of the
 * fetched channel events, edits event tokens such as "ai_", "motion", "smd" and "sys_" in the
 * shared default entry or in per-channel custom entries, and passes it to saveConfig. A save arms
 * a 30-second handler timeout keyed by view id; success cancels it and re-fetches, while an error
 * or the timeout flips that view back.
 */
package com.beldevo.pushconfig

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beldevo.dialog.MultipleChoiceDialog
import com.beldevo.dialog.MultipleChoiceDialog.ChoiceItem
import com.beldevo.protocol_sdk.ProtocolGsonUtils
import com.beldevo.push.Push2RequestType
import com.beldevo.push.bean.ChlEventList
import com.beldevo.push.bean.ChlSourceList
import com.beldevo.push.bean.Custom
import com.beldevo.push.bean.DefaultX
import com.beldevo.push.bean.Message
import com.beldevo.push.bean.Push2EventBean
import com.beldevo.push.bean.SourceList
import com.beldevo.superliveplus.R
import com.beldevo.superliveplus.databinding.ActivityPush2ConfigDetailBinding
import unnamed.BaseActivity
import unnamed.ChannelInfo
import unnamed.DeviceInfo
import unnamed.DeviceRepository
import unnamed.JsonUtils
import unnamed.LogUtil
import unnamed.NetworkUtils
import unnamed.PreferenceManager
import unnamed.Push2Requester
import unnamed.PushRequestCallback
import unnamed.SafeHandler
import unnamed.ToastUtil
import java.util.concurrent.ConcurrentHashMap

@Route(path = "/PushConfig/Push2ConfigDetailActivity")
class Push2ConfigDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Device read from DeviceRepository in initData; it supplies the title, its channels and, for
     * device type 3, the set that filters them.
     */
    var deviceItem: DeviceInfo? = null
    /**
     * Last configuration returned by getConfig and parsed in onReqSuccess; null until the first
     * fetch succeeds, and the update and dialog methods return early while it is null. Saves never
     * edit it directly, because buildPush2EventBean works on a JSON copy of its channel events.
     */
    var push2EventBean: Push2EventBean? = null

    /**
     * Inflated in onCreate before setContentView; every view access goes through it.
     */
    lateinit var binding: ActivityPush2ConfigDetailBinding

    /**
     * Tag for every LogUtil call here.
     */
    private val className: String = Push2ConfigDetailActivity::class.java.name
    /**
     * Event type ids shared by the channel dialog, the switches and the preference under
     * lastMotionType; submitChange also accepts 0 as a click type meaning no motion/SMD change.
     */
    private val typeIntelligent = 1
    private val typeMotion = 2
    private val typeSmd = 3

    /**
     * Preference key holding typeMotion or typeSmd as last written by saveConfig;
     * updateMotionChannelText reads it, defaulting to typeMotion, to set the radios when no
     * channel decides them. The key is a fixed string, not combined with serverAddress.
     */
    private val lastMotionType: String = "lastMotionType"
    /**
     * Filled by ARouter.inject in onCreate from the "serverAddress" extra, before initData uses
     * it; it keys the device lookup and both requests, and is written into each saved bean.
     */
    @JvmField
    @Autowired(name = "serverAddress")
    var serverAddress: String = ""
    /**
     * Its callback is set in initListener, before the first getConfig, and cleared in onDestroy.
     */
    private val pushRequester = Push2Requester()
    /**
     * Channels shown in the dialog and summaries, in this order; applyChannelChoices maps dialog
     * item positions back to channel indexes through this order.
     */
    private val channelList = mutableListOf<ChannelInfo>()

    /**
     * Runs updateViewState with msg.what as the view id when the 30-second timeout from saveConfig
     * fires; both request callbacks, the next save and onPause remove that message first. A save
     * from the channel dialog posts what = 0, which updateViewState matches to no view.
     */
    private val handler: Handler = SafeHandler { msg ->
        updateViewState(msg.what)
    }

    /** 推送请求回调 */
    private val requestCallback = object : PushRequestCallback<Any> {
        // Failed fetches only close the loading dialog and show the server message; failed saves
        // also restore the tapped view.
        override fun onReqError(
            opType: Push2RequestType,
            errCode: Int,
            errorMsg: String,
            userParam: Any?
        ) {
            LogUtil.info(className, "Push2RequestCallback:onReqError:Type:$opType")
            when (opType) {
                Push2RequestType.getDevPush2Cfg -> {
                    dismissLoadingDialog()
                    ToastUtil.show(errorMsg)
                }
                Push2RequestType.modifyDevPush2Cfg -> {
                    // The timeout is cancelled first so updateViewState does not run a second time
                    // when it fires.
                    handler.removeCallbacksAndMessages(null)
                    // An Int userParam is taken as the view id that saveConfig sent with
                    // modifyConfig; updateViewState then flips that view back and shows the
                    // failure toast itself.
                    if (userParam is Int) {
                        updateViewState(userParam)
                    } else {
                        ToastUtil.show(errorMsg)
                    }
                    dismissLoadingDialog()
                }
                else -> {}
            }
        }

        // A fetch replaces the configuration and redraws all views; a save is confirmed and then
        // fetched again so the views show what the server now holds.
        override fun onReqSuccess(
            opType: Push2RequestType,
            errCode: Int,
            sucObj: Any?,
            userParam: Any?
        ) {
            LogUtil.info(
                className,
                "Push2RequestCallback:onReqSuccess:Type:$opType push2EventBean:$sucObj"
            )
            when (opType) {
                Push2RequestType.getDevPush2Cfg -> {
                    dismissLoadingDialog()
                    // Parsed from the string form of sucObj; the previous bean is replaced as a
                    // whole.
                    push2EventBean = ProtocolGsonUtils.fromJson(
                        sucObj.toString(),
                        Push2EventBean::class.java
                    )
                    // Besides their texts, the two channel text methods also set
                    // scIntelligentSwitch, scMotionSwitch and the motion radios.
                    updatePushSwitch()
                    updateIntelligentChannelText()
                    updateSensorSwitch()
                    updateMotionChannelText()
                    updateEquipmentAbnormalSwitch()
                }
                Push2RequestType.modifyDevPush2Cfg -> {
                    // The timeout is cancelled so a successful save is not later reported as
                    // failed and reverted.
                    handler.removeCallbacksAndMessages(null)
                    dismissLoadingDialog()
                    ToastUtil.show(R.string.Modify_Sucess)
                    refreshConfig()
                }
                else -> {}
            }
        }
    }

    /**
     * Checked when the source list default holds "all" or, failing that, the first chlSourceList
     * default entry does; these are the two places buildPush2EventBean writes "all" while the
     * switch is on. In `size ?: 0 > 0` the elvis binds before the comparison, so a null list
     * counts as size 0 and get(0) is never reached.
     */
    private fun updateSensorSwitch() {
        var bAll = push2EventBean?.sourceList?.default?.events?.contains("all") ?: false
        if (!bAll) {
            bAll = push2EventBean?.chlSourceList?.default?.size ?: 0 > 0
                    && push2EventBean?.chlSourceList?.default?.get(0)?.message?.events?.contains("all") ?: false
        }
        binding.scSensorSwitch.setChecked(bAll)
    }

    /**
     * Only the off case touches llPush, hiding it; with mainSwitch 1 its visibility is left as it
     * is.
     */
    private fun updatePushSwitch() {
        if (push2EventBean?.mainSwitch == 1) {
            binding.scPushSwitch.setChecked(true)
        } else {
            binding.scPushSwitch.setChecked(false)
            binding.llPush.visibility = View.GONE
        }
    }


    /**
     * On only when the default channel message has an event starting with "sys_" and the top-level
     * eventList holds exactly "sys_"; buildPush2EventBean and applyEquipmentAbnormal write both
     * while the switch is on.
     */
    private fun updateEquipmentAbnormalSwitch() {
        val equipmentAbnormal = push2EventBean?.chlEventList?.default?.message?.events?.any { it.startsWith("sys_") } ?: false &&
                push2EventBean?.eventList?.contains("sys_") ?: false
        binding.scEquipmentAbnormalSwitch.setChecked(equipmentAbnormal)
    }

    /**
     * The two radios are always set opposite to each other.
     */
    private fun updateMotionRadios(rbNoLimitedChecked: Boolean) {
        binding.rbNoLimited.setChecked(rbNoLimitedChecked)
        binding.rbSmd.setChecked(!rbNoLimitedChecked)
    }

    /**
     * 按当前界面状态构建配置，只调修改接口一次
     */
    private fun submitChange(clickType: Int, viewId: Int) {
        // The bean is built from the current views; only radio taps pass typeMotion or typeSmd, so
        // switch taps (clickType 0) skip applyMotionType.
        val push2EventBean = buildPush2EventBean()
        if (clickType == typeMotion) {
            applyMotionType(typeMotion, push2EventBean)
        } else if (clickType == typeSmd) {
            applyMotionType(typeSmd, push2EventBean)
        }
        saveConfig(push2EventBean, clickType, viewId)
    }


    /**
     * Makes every channel event list agree with scEquipmentAbnormalSwitch. Off: "sys_" is filtered
     * out of the default and each custom list, assigning new lists. On: customs whose events are
     * null or hold nothing but "sys_" are dropped, then "sys_" is appended where missing, leaving
     * null lists alone. Running it again on an unchanged bean changes nothing more.
     */
    private fun applyEquipmentAbnormal(push2EventBean: Push2EventBean) {
        if (!binding.scEquipmentAbnormalSwitch.isChecked) {
            push2EventBean.chlEventList?.custom?.forEach { custom ->
                if (custom.message?.events?.contains("sys_") == true) {
                    custom.message?.events = custom.message?.events?.filter { it != "sys_" }?.toMutableList() ?: mutableListOf()
                }
            }
            if (push2EventBean.chlEventList?.default?.message?.events?.contains("sys_") == true) {
                push2EventBean.chlEventList?.default?.message?.events = push2EventBean.chlEventList?.default?.message?.events?.filter { it != "sys_" }?.toMutableList() ?: mutableListOf()
            }
            return
        }
        // Example: customs ["sys_"] and ["motion"] become one custom, ["motion","sys_"].
        removeCustomWithoutSysEvents(push2EventBean)
        push2EventBean.chlEventList?.custom?.forEach { custom ->
            if (custom.message?.events?.contains("sys_") == false) {
                custom.message?.events?.add("sys_")
            }
        }
        if (push2EventBean.chlEventList?.default?.message?.events?.contains("sys_") == false) {
            push2EventBean.chlEventList?.default?.message?.events?.add("sys_")
        }
    }

    /**
     * 运动/SMD 切换时，同步 default 与 custom 中含 smd 的事件列表里的 motion
     *
     * @param type 种类
     */
    private fun applyMotionType(type: Int, push2EventBean: Push2EventBean) {
        // No channel events means nothing to sync.
        val chlEventList = push2EventBean.chlEventList?: return
        // Only lists that already contain "smd" change. Example: typeMotion turns ["smd","ai_"]
        // into ["smd","ai_","motion"]; typeSmd turns ["smd","motion"] into ["smd"]; ["ai_"] stays
        // as it is for either type.
        chlEventList.default?.message?.let {
            if (type == typeMotion && it.events?.contains("smd") == true && it.events?.contains("motion") == false) {
                it.events?.add("motion")
            } else if (type == typeSmd && it.events?.contains("smd") == true && it.events?.contains("motion") == true) {
                it.events?.remove("motion")
            }
        }
        // Customs follow the same rule as the default entry.
        chlEventList.custom!!.forEach {
            if (type == typeMotion && it.message?.events?.contains("smd") == true&& it.message?.events?.contains("motion") == false) {
                it.message?.events?.add("motion")
            } else if (type == typeSmd && it.message?.events?.contains("smd") == true && it.message?.events?.contains("motion") == true) {
                it.message?.events?.remove("motion")
            }
        }
    }

    /**
     * 修改失败时 View 状态还原
     */
    private fun updateViewState(viewId: Int) {
        // Called from the timeout and from onReqError. Each branch toggles rather than restoring a
        // stored value, so it assumes the view still shows the state the user tapped to; ids with
        // no branch, such as 0, only get the dialog closed and the toast.
        dismissLoadingDialog()
        ToastUtil.show(R.string.Modify_Fair)
        when (viewId) {
            R.id.scPushSwitch -> {
                // Push开关
                binding.scPushSwitch.setChecked(!binding.scPushSwitch.isChecked)
                // Keeps the settings area in step with the restored push switch.
                binding.llPush.setVisibility(if (binding.scPushSwitch.isChecked) View.VISIBLE else View.GONE)
            }
            R.id.scIntelligentSwitch -> {
                // 智能细分开关
                binding.scIntelligentSwitch.setChecked(!binding.scIntelligentSwitch.isChecked)
            }
            R.id.scMotionSwitch -> {
                // 运动细分开关
                binding.scMotionSwitch.setChecked(!binding.scMotionSwitch.isChecked)
            }
            R.id.scSensorSwitch -> {
                // 传感器开关
                binding.scSensorSwitch.setChecked(!binding.scSensorSwitch.isChecked)
            }
            R.id.scEquipmentAbnormalSwitch -> {
                // 设备异常开关
                binding.scEquipmentAbnormalSwitch.setChecked(!binding.scEquipmentAbnormalSwitch.isChecked)
            }
            // Only the tapped radio is toggled; the other radio keeps its state.
            R.id.rbNoLimited -> {
                binding.rbNoLimited.setChecked(!binding.rbNoLimited.isChecked)
            }
            R.id.rbSmd -> {
                binding.rbSmd.setChecked(!binding.rbSmd.isChecked)
            }
        }
    }

    /**
     * 判断当前通道是否勾选
     * 通道在 custom 中出现过时以 custom 为准，否则看 default
     */
    private fun isChannelChecked(push2EventBean: Push2EventBean,channel: Int, type: Int): Boolean {
        // All listed tokens must be present for the type to count. Motion needs both "motion" and
        // "smd", so a motion channel also counts as SMD checked, while an SMD-only channel does
        // not count as motion.
        val msgEventTypes = when (type) {
            typeIntelligent -> listOf("ai_")
            typeMotion -> listOf("motion","smd")
            typeSmd -> listOf("smd")
            else -> return false
        }
        // Customs listing this channel; if any exist, the default is ignored for it.
        val channelCustoms = push2EventBean.chlEventList?.custom?.filter {
            it.channels?.contains(channel) == true
        }
        // Example: custom {channels [2], events ["smd"]} makes channel 2 checked for typeSmd and
        // unchecked for typeMotion whatever the default says; channel 3, in no custom, follows the
        // default.
        return if (!channelCustoms.isNullOrEmpty()) {
            channelCustoms.any { it.message?.events?.run { containsAll(msgEventTypes) } ?: false }
        } else {
            push2EventBean.chlEventList?.default?.message?.events?.run { containsAll(msgEventTypes) } ?: false
        }
    }

    /**
     * 创建通道列表
     */
    private fun buildChannelChoices(push2EventBean: Push2EventBean, type: Int): MutableList<ChoiceItem> {
        // All three types pass; any other type gives an empty list.
        val isMotion = type == typeIntelligent || type == typeMotion || type == typeSmd
        if (!isMotion) return mutableListOf()
        // One item per channelList entry, in the same order.
        return channelList.map {
            val item = ChoiceItem()
            item.setChecked(isChannelChecked(push2EventBean, it.index, type))
            item.setName(it.username)
            item
        }.toMutableList()
    }

    private fun buildPush2EventBean(): Push2EventBean {
        val mainSwitch = if (binding.scPushSwitch.isChecked) 1 else 0
        // Top-level events: "opr_" and "combination" always, plus "sys_" and "offline" while the
        // equipment abnormal switch is on.
        val eventList = mutableListOf<String>()
        eventList.add("opr_")
        eventList.add("combination")
        if (binding.scEquipmentAbnormalSwitch.isChecked) {
            eventList.add("sys_")
            eventList.add("offline")
        }
        // A copy of the fetched channel events, so a save that fails leaves them as they were.
        val fetched = JsonUtils.fromJson(JsonUtils.toJson(push2EventBean?.chlEventList), ChlEventList::class.java)
        // Starts from a fresh ChlEventList whose default message content is set to 20, 21, 22 when
        // that default exists; the fetched default replaces it only when it carries a non-null
        // event list, and fetched customs replace the custom list when present.
        val chlEventList = ChlEventList().apply {
            default?.message?.content = mutableListOf(20, 21, 22)
            fetched?.default?.let {
                if (it.message?.events != null) {
                    this.default = it
                }
            }
            fetched?.custom?.let { this.custom = it }
        }
        // Both source lists get "all" only while the sensor switch is on; otherwise they stay as
        // constructed.
        val sourceList = SourceList().apply {
            if (binding.scSensorSwitch.isChecked) {
                default?.events = mutableListOf("all")
                default?.source = mutableListOf("all")
            }
        }
        // A single default entry with events and source "all", matching what updateSensorSwitch
        // reads back at index 0.
        val chlSourceList = ChlSourceList().apply {
            if (binding.scSensorSwitch.isChecked) {
                val defaultX = DefaultX()
                defaultX.message?.events = mutableListOf("all")
                defaultX.message?.source = mutableListOf("all")
                defaultX.message?.content = mutableListOf(20, 21, 22)
                default = mutableListOf(defaultX)
            }
        }
        // The bean's "sys_" events are synced with the equipment switch and customs without
        // channels are dropped, so every caller starts from a normalized bean.
        return Push2EventBean(serverAddress, mainSwitch, eventList, chlEventList, sourceList, chlSourceList).apply {
            this@Push2ConfigDetailActivity.applyEquipmentAbnormal(this)
            removeCustomWithoutChannels(this)
        }
    }

    /**
     * 移除没有通道的 custom 项
     */
    fun removeCustomWithoutChannels(push2EventBean: Push2EventBean) {
        val chlEvent = push2EventBean.chlEventList ?: return

        // `size ?: 0 > 0` reads as (size ?: 0) > 0, so customs with null or empty channels go. The
        // custom list is replaced by a new list, not edited in place.
        chlEvent.custom = chlEvent.custom?.filter {
            it.channels?.size ?: 0 > 0
        }?.toMutableList()
    }

    /**
     * 删除 custom 里除 sys_ 外没有其他事件的项
     */
    fun removeCustomWithoutSysEvents(push2EventBean: Push2EventBean) {
        val chlEvent = push2EventBean.chlEventList ?: return

        // A custom with null events also goes, since its test falls back to false. Example:
        // ["sys_"] and [] are dropped, ["sys_","smd"] stays.
        chlEvent.custom = chlEvent.custom?.filter {
            it.message?.events?.any { it != "sys_" } ?: false
        }?.toMutableList()
    }

    private fun initData() {
        deviceItem = DeviceRepository.getDevice(serverAddress, false)
        // Cleared first so a repeated call does not duplicate channels.
        channelList.clear()
        deviceItem?.let {
            it.channels?.let {
                // For device type 3 only channels whose index is in sharedChlAuthAlertSet are
                // listed; otherwise all are. A null device or channel list leaves channelList
                // empty, so the summaries show the Close_All text and the dialog opens with no
                // items.
                if (deviceItem!!.deviceType == 3) {
                    channelList.addAll(
                        it.filter { deviceItem!!.sharedChlAuthAlertSet.contains(it.index) }
                    )
                } else {
                    channelList.addAll(
                        it
                    )
                }
            }
        }
    }

    private fun initListener() {
        binding.cbTitleBarDevicePush.setOnBackClickListener {
            finish()
        }
        // Switches and radios share onClick, which reads their already-toggled state.
        binding.scPushSwitch.setOnClickListener(this)
        binding.scIntelligentSwitch.setOnClickListener(this)
        binding.scMotionSwitch.setOnClickListener(this)
        binding.rbNoLimited.setOnClickListener(this)
        binding.rbSmd.setOnClickListener(this)
        binding.scEquipmentAbnormalSwitch.setOnClickListener(this)

        binding.tvIaChlName.setOnClickListener(this)
        binding.iaImg.setOnClickListener(this)
        binding.tvMotionChlName.setOnClickListener(this)
        binding.motionImg.setOnClickListener(this)
        binding.scSensorSwitch.setOnClickListener(this)
        // Set before refreshConfig in onCreate so the first fetch result reaches requestCallback.
        pushRequester.setCallback(requestCallback)
    }

    private fun initView() {
        // Needs initData to have filled deviceItem first.
        binding.cbTitleBarDevicePush.setTitle(deviceItem?.name)
    }

    /**
     * For the default entry and each custom with non-null events, resets excludeEvents to the two
     * fixed AI names, then puts "sys_abn_avd" in events when "ai_" is present and in excludeEvents
     * otherwise. Excludes are rebuilt on each call, so they do not pile up across saves. Example:
     * ["ai_","smd"] gains "sys_abn_avd"; ["smd"] gets excludes ai_vehicle_detect, ai_videometa,
     * sys_abn_avd.
     */
    private fun applyAiExcludes(push2EventBean: Push2EventBean) {
        push2EventBean.chlEventList?.default?.message?.events?.let { events->
            push2EventBean.chlEventList?.default?.message?.excludeEvents = arrayListOf("ai_vehicle_detect","ai_videometa")
            if (events.contains("ai_")) {
                events.add("sys_abn_avd")
                // distinct drops the second copy when the list already held "sys_abn_avd".
                push2EventBean.chlEventList?.default?.message?.events = events.distinct().toMutableList()
            } else {
                push2EventBean.chlEventList?.default?.message?.excludeEvents?.add("sys_abn_avd")
            }
        }

        push2EventBean.chlEventList?.custom?.forEach {
            it.message?.events?.let { events ->
                it.message?.excludeEvents = arrayListOf("ai_vehicle_detect","ai_videometa")
                if (events.contains("ai_")) {
                    events.add("sys_abn_avd")
                    it.message?.events = events.distinct().toMutableList()
                } else {
                    it.message?.excludeEvents?.add("sys_abn_avd")
                }
            }
        }
    }

    /**
     * 移除事件与 default 完全相同的 custom 项
     */
    private fun removeDuplicateCustom(push2EventBean: Push2EventBean) {
        // Walks backward so removeAt does not shift indexes still to be visited; returns when
        // there is no custom list and skips customs with null events.
        for (i in (push2EventBean.chlEventList?.custom?.size?: return) - 1 downTo 0) {
            ((push2EventBean.chlEventList?.custom!![i].message?.events) ?: continue).run {
                // Two-way containsAll compares events as sets, ignoring order and repeats: custom
                // ["smd","motion"] equals default ["motion","smd"] and is removed, so its channels
                // fall back to the default. A null default never matches, and only events are
                // compared, not content or excludes.
                containsAll(push2EventBean.chlEventList?.default?.message?.events?: emptyList()).let { containsDefault ->
                    if (containsDefault && (push2EventBean.chlEventList?.default?.message?.events)?.containsAll(this) == true) {
                        push2EventBean.chlEventList?.custom?.removeAt(i)
                    }
                }
            }
        }
    }

    private fun updateIntelligentChannelText() {
        val push2EventBean = this@Push2ConfigDetailActivity.push2EventBean ?: return
        // With no channels the summary reads closed and the switch is left as it is.
        if (this@Push2ConfigDetailActivity.channelList.isEmpty()) {
            binding.tvIaChlName.setText(resources.getString(R.string.UIPushConfigureView_Close_All))
            return
        }
        val choiceItems = buildChannelChoices(push2EventBean, typeIntelligent)
        val checkedItems = choiceItems.filter { it.isChecked() }
        // On when any channel has "ai_"; the text is Open_All for all, the checked names for some,
        // Close_All for none. Example: four channels with A and B checked gives "A,B".
        binding.scIntelligentSwitch.setChecked(checkedItems.isNotEmpty())
        if (checkedItems.size == choiceItems.size) {
            setChannelSummary(true, choiceItems, binding.tvIaChlName)
        } else if (checkedItems.isNotEmpty()) {
            setChannelSummary(false, choiceItems, binding.tvIaChlName)
        } else {
            binding.tvIaChlName.setText(resources.getString(R.string.UIPushConfigureView_Close_All))
        }
    }

    private fun updateMotionChannelText() {
        val push2EventBean = this@Push2ConfigDetailActivity.push2EventBean ?: return

        var rbNoLimitedChecked = true
        // Radio choice for when no channel decides it: SMD if typeSmd was last saved, otherwise
        // no-limit.
        if (PreferenceManager.getInt(lastMotionType,typeMotion) == typeSmd) rbNoLimitedChecked = false
        if (this@Push2ConfigDetailActivity.channelList.isEmpty()) {
            binding.tvMotionChlName.setText(resources.getString(R.string.UIPushConfigureView_Close_All))
            updateMotionRadios(rbNoLimitedChecked)
            return
        }
        val smdChoices = buildChannelChoices(push2EventBean, typeSmd)
        val motionChoices = buildChannelChoices(push2EventBean, typeMotion)
        // Counted per channel; a channel with both "motion" and "smd" counts in both, one with
        // only "smd" counts only for SMD.
        val checkedSizeMotion = motionChoices.filter { it.isChecked() }.size
        val checkedSizeSmd = smdChoices.filter { it.isChecked() }.size
        binding.scMotionSwitch.setChecked(checkedSizeSmd > 0 || checkedSizeMotion > 0)
        if (checkedSizeSmd == 0 && checkedSizeMotion == 0) {
            binding.tvMotionChlName.setText(resources.getString(R.string.UIPushConfigureView_Close_All))
            updateMotionRadios(rbNoLimitedChecked)
            return
        }
        // Any motion channel wins: the text lists motion channels and no-limit is chosen. Example:
        // channel A ["smd","motion"], channel B ["smd"] gives text "A" and rbNoLimited, with B not
        // named.
        if (checkedSizeMotion > 0) {
            if (checkedSizeMotion == motionChoices.size) {
                setChannelSummary(true, motionChoices, binding.tvMotionChlName)
            } else {
                setChannelSummary(false, motionChoices, binding.tvMotionChlName)
            }
            updateMotionRadios(true)
        } else if (checkedSizeSmd == smdChoices.size) {
            setChannelSummary(true, smdChoices, binding.tvMotionChlName)
            updateMotionRadios(false)
        } else {
            setChannelSummary(false, smdChoices, binding.tvMotionChlName)
            updateMotionRadios(false)
        }
    }

    /** 展示通道选择Dialog */
    fun showChannelDialog(type: Int) {
        // Nothing to show before the first fetch succeeds.
        val push2EventBean = this@Push2ConfigDetailActivity.push2EventBean ?: return

        val choiceItems = mutableListOf<ChoiceItem>()
        val currentChannels = hashMapOf<Int, ChoiceItem>()
        // Items are built in channelList order, which onChannelsConfirmed relies on to map items
        // back to channels.
        channelList.forEach {
            val item = ChoiceItem()
            item.setChecked(isChannelChecked(push2EventBean, it.index, type))
            item.setName(it.username)
            choiceItems.add(item)
            currentChannels[it.index] = item
        }

        // Motion and SMD share one title; any other type gets an empty title.
        val title = when (type) {
            typeIntelligent -> {
                resources.getString(R.string.PushConfigure_Message_INTELLIGENT)
            }
            typeMotion, typeSmd -> {
                resources.getString(R.string.Information_Sensor)
            }
            else -> ""
        }
        MultipleChoiceDialog(this)
            .setTitleText(title)
            .setRefreshAllChecked(true)
            .setUseAllCheckedList(true)
            .setChoiceItems(choiceItems)
            .setOnChoiceListener(object : MultipleChoiceDialog.OnChoiceListener {
                override fun onItemChanged(items: List<ChoiceItem>?) {

                }

                override fun onConfirm(items: List<ChoiceItem>?) {
                    // Checked at confirm time as well as on open; while offline the choice is
                    // dropped and nothing is sent.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtil.show(R.string.ErrorCode_Net_Fail)
                        return
                    }
                    // channelsSnapshot passes channelList itself, so item i pairs with
                    // channelList[i].
                    onChannelsConfirmed(items, type, channelsSnapshot())
                }

                override fun onCancel(items: List<ChoiceItem>?) {

                }
            }).showDialog()
    }

    /**
     * 通道保存
     */
    fun onChannelsConfirmed(
        choiceItems: List<ChoiceItem>?,
        type: Int,
        channels: List<ChannelInfo>
    ) {
        // Null or empty items mean nothing to save.
        if (choiceItems.isNullOrEmpty()) {
            return
        }
        val isAllChecked = choiceItems.all { it.isChecked() }
        val isAnyChecked = choiceItems.any { it.isChecked() }

        // Branches: none checked strips the type from default and customs; all checked with an
        // empty custom list adds it to default only; all checked with customs adds it to default
        // and each custom; anything else, including some checked or a null custom list, strips it
        // from default and builds one custom per checked channel.
        val push2EventBean = buildPush2EventBean()
        if (!isAnyChecked) {
            applyDefaultChanges(push2EventBean, type)
            applyCustomChanges(push2EventBean, type)
        } else {
            if (isAllChecked && push2EventBean.chlEventList?.custom?.isEmpty() == true) {
                applyTypeToDefault(push2EventBean, type)
                applyCustomChanges(push2EventBean, type)
            } else if (isAllChecked && push2EventBean.chlEventList?.custom?.isNotEmpty() == true) {
                applyTypeToDefault(push2EventBean, type)
                applyTypeToCustom(push2EventBean, type)
            } else {
                applyDefaultChanges(push2EventBean, type)
                applyChannelChoices(push2EventBean, type, choiceItems, channels)
            }
        }
        // The click type follows the radio, so the stored preference matches it, and viewId 0
        // means a failure or timeout only shows the toast without flipping any view.
        saveConfig(push2EventBean, if (binding.rbSmd.isChecked) typeSmd else typeMotion, 0)
    }


    /**
     * Adds the type's missing tokens to each custom event list: "ai_" for intelligent, "smd" for
     * SMD, both "smd" and "motion" for motion; customs with null events are skipped. Returns the
     * same bean.
     */
    fun applyTypeToCustom(push2EventBean: Push2EventBean, type: Int): Push2EventBean {
        push2EventBean.chlEventList?.custom?.forEach {
            it.message?.events?.apply {
                if (type == typeIntelligent && contains("ai_").not()) {
                    add("ai_")
                }
                if (type == typeSmd && contains("smd").not()) {
                    add("smd")
                }
                if (type == typeMotion && contains("smd").not()) {
                    add("smd")
                }
                if (type == typeMotion && contains("motion").not()) {
                    add("motion")
                }
            }
        }
        return push2EventBean
    }

    /**
     * Same token rule as applyTypeToCustom, applied to the default event list only.
     */
    fun applyTypeToDefault(push2EventBean: Push2EventBean, type: Int): Push2EventBean {
        push2EventBean.chlEventList?.default?.message?.events?.apply {
            if (type == typeIntelligent && contains("ai_").not()) {
                add("ai_")
            }
            if (type == typeSmd && contains("smd").not()) {
                add("smd")
            }
            if (type == typeMotion && contains("smd").not()) {
                add("smd")
            }
            if (type == typeMotion && contains("motion").not()) {
                add("motion")
            }
        }
        return push2EventBean
    }

    fun saveConfig(push2EventBean: Push2EventBean, clickType: Int, viewId: Int) {
        // Any older timeout is dropped so only the latest save can be reverted; the new one fires
        // after 30000 ms with what = viewId.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(viewId, 30000)
        // Normalized again here because channel edits made after buildPush2EventBean may have
        // changed the customs; duplicates are removed last, after "sys_" and "sys_abn_avd" have
        // been placed on both sides of the comparison.
        applyEquipmentAbnormal(push2EventBean)
        applyAiExcludes(push2EventBean)
        removeDuplicateCustom(push2EventBean)
        showLoadingDialog()

        // Stored before the request is sent, whatever its result.
        PreferenceManager.put(lastMotionType,if (clickType == typeSmd) typeSmd else typeMotion)
        // viewId is passed along so onReqError can treat it as the view to restore.
        pushRequester.modifyConfig(serverAddress, JsonUtils.toJson(push2EventBean),viewId)
        LogUtil.info(className, "editDevicePush2Config: push2EventBean:${JsonUtils.toJson(push2EventBean)}")
    }

    /**
     * 按勾选结果构建对应通道的 custom 推送
     */
    fun applyChannelChoices(
        push2EventBean: Push2EventBean,
        type: Int,
        choiceItems: List<ChoiceItem>,
        channels: List<ChannelInfo>
    ) {
        // Item i must describe channels[i]; if the counts differ the customs stay unchanged,
        // though onChannelsConfirmed still saves.
        if (choiceItems.size != channels.size) return

        val selectedChannels = choiceItems.mapIndexedNotNull { index, item ->
            if (item.isChecked()) channels[index].index else null
        }
        val removedChannels = choiceItems.mapIndexedNotNull { index, item ->
            if (!item.isChecked()) channels[index].index else null
        }
        /**
         * 只会对 custom上做处理，default 自动排除
         */
        removedChannels.forEach {  channel ->
            push2EventBean.chlEventList?.custom?.let { customs ->
                customs.forEach { custom ->
                    if (custom.channels?.contains(channel) == true) {
                        // Given the whole list, removeTypeEvents strips the type from every custom
                        // as soon as any unchecked channel appears in one; checked channels get
                        // the type back below.
                        removeTypeEvents(type, customs)
                    }
                }
            }
        }

        //每个选中通道合并后的消息
        val channelMessages = ConcurrentHashMap<Int, Message>()
        // Each checked channel gets its own message: a copy of the default events and content,
        // plus those of every custom listing it, plus the type's tokens and content 20, 21, 22.
        selectedChannels.forEach { channel ->
            if (channelMessages[channel] == null) {
                channelMessages[channel] = Message().also {
                    push2EventBean.chlEventList?.default?.message?.events?.run {
                        it.events?.addAll(ArrayList(this))
                    }
                    push2EventBean.chlEventList?.default?.message?.content?.run {
                        it.content?.addAll(ArrayList(this))
                    }
                }
            }

            push2EventBean.chlEventList?.custom?.forEach {
                if (it.channels?.contains(channel) == true) {
                    channelMessages[channel]?.apply {
                        events?.addAll(ArrayList(it.message?.events ?: emptyList()))
                        content?.addAll(ArrayList(it.message?.content ?: emptyList()))
                    }
                    // The channel leaves its old custom; a custom left with no channels is dropped
                    // at the end.
                    it.channels?.remove(channel)
                }
            }
            if (type == typeIntelligent) {
                channelMessages[channel]?.apply {
                    events?.add("ai_")
                    content?.addAll(mutableListOf(20, 21, 22))
                }
            }
            if (type == typeSmd) {
                channelMessages[channel]?.apply {
                    events?.add("smd")
                    content?.addAll(mutableListOf(20, 21, 22))
                }
            }
            when (type) {
                typeMotion -> channelMessages[channel]?.apply {
                    events?.add("smd")
                    events?.add("motion")
                    content?.addAll(mutableListOf(20, 21, 22))
                }
            }
        }
        // Example, intelligent, channels 0, 1, 2 with 0 and 2 checked, default ["smd"] and custom
        // {[2], ["smd","motion"]}: the results are {[0], ["smd","ai_"]} and {[2],
        // ["smd","motion","ai_"]}; the old custom is emptied and removed, and channel 1 follows
        // the default.
        push2EventBean.chlEventList?.custom?.let {
            // ConcurrentHashMap iteration order is not tied to selection order, so the new customs
            // may be appended in any channel order.
            for ((key, msg) in channelMessages) {
                it.add(Custom().apply {
                    this.channels?.add(key)
                    this.message = msg
                    // distinct removes the repeats that merging default and custom lists creates.
                    this.message?.events = this.message?.events?.distinct()?.toMutableList() ?: mutableListOf()
                    this.message?.content = this.message?.content?.distinct()?.toMutableList() ?: mutableListOf()
                })
            }
        }
        removeCustomWithoutChannels(push2EventBean)
    }

    /**
     * Adds the type's missing tokens to one list, by the same rule as applyTypeToDefault.
     */
    fun addTypeEvents(type: Int, list: MutableList<String>) {
        if (type == typeIntelligent && !list.contains("ai_")) {
            list.add("ai_")
        }
        if (type == typeSmd && !list.contains("smd")) {
            list.add("smd")
        }
        if (type == typeMotion && !list.contains("smd")) {
            list.add("smd")
        }
        if (type == typeMotion && !list.contains("motion")) {
            list.add("motion")
        }
    }

    /**
     * Removes the type's tokens from every custom in the list, assigning new lists. SMD removes
     * "smd" only where "motion" is absent, so motion customs keep it: ["smd"] becomes [],
     * ["smd","motion"] stays.
     */
    fun removeTypeEvents(type: Int, customs: List<Custom>) {
        customs.forEach { custom ->
            when (type) {
                typeIntelligent -> custom.message?.run {
                    events = events?.filter { it != "ai_" }?.toMutableList() ?: mutableListOf()
                }

                typeMotion -> custom.message?.run {
                    events = events?.filter { it != "smd" && it != "motion" }?.toMutableList() ?: mutableListOf()
                }

                typeSmd -> custom.message?.run {
                    val eventsValue = events
                    if (eventsValue != null && eventsValue.contains("smd") && !eventsValue.contains("motion")) {
                        events = eventsValue.filter { it != "smd" }.toMutableList()
                    }
                }
            }
        }
    }

    /**
     * Edits the list in place with clear and addAll, so the default entry holding it sees the
     * change. Unlike removeTypeEvents, SMD removes "smd" even beside "motion"; any other type
     * empties the list.
     */
    fun removeTypeEventsFromList(type: Int, list: MutableList<String>) {
        val result = when (type) {
            typeIntelligent -> list.filter { it != "ai_" }
            typeSmd -> list.filter { it != "smd" }
            typeMotion -> list.filter { it != "smd" && it != "motion" }
            else -> emptyList()
        }
        list.clear()
        list.addAll(result)
    }

    /**
     * Strips the type from all customs, then drops customs without channels.
     */
    fun applyCustomChanges(push2EventBean: Push2EventBean, type: Int) {
        push2EventBean.chlEventList?.custom?.let { removeTypeEvents(type, it) }
        removeCustomWithoutChannels(push2EventBean)
    }

    /**
     * Strips the type from the default event list and returns the same bean.
     */
    fun applyDefaultChanges(push2EventBean: Push2EventBean, type: Int): Push2EventBean {
        push2EventBean.chlEventList?.default?.message?.events?.let {
            removeTypeEventsFromList(type, it)
        }
        return push2EventBean
    }

    /**
     * Returns channelList itself, not a copy.
     */
    fun channelsSnapshot(): MutableList<ChannelInfo> {
        return channelList
    }


    fun setChannelSummary(
        allChlSubscribe: Boolean,
        choiceItems: List<ChoiceItem>,
        desTextView: AppCompatTextView
    ) {
        if (allChlSubscribe) {
            desTextView.setText(resources.getString(R.string.UIPushConfigureView_Open_All))
            return
        }

        // Example: A and C checked gives "A,C," and the trailing comma is trimmed to "A,C"; with
        // none checked the text is empty.
        val stringBuffer = StringBuffer()
        choiceItems.forEach {
            if (it.isChecked()) {
                stringBuffer.append(it.getName()).append(",")
            }
        }
        var selectChlNames = stringBuffer.toString()
        if (selectChlNames.endsWith(",")) {
            selectChlNames = selectChlNames.substring(0, selectChlNames.length - 1)
        }
        desTextView.setText(selectChlNames)
    }

    fun refreshConfig() {
        // The loading dialog is closed by the getDevPush2Cfg branch of onReqSuccess or onReqError.
        showLoadingDialog()
        pushRequester.getConfig(serverAddress)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_ia_chl_name, R.id.ia_img -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    return
                }
                showChannelDialog(typeIntelligent)
            }

            R.id.tv_motion_chl_name, R.id.motion_img -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    return
                }
                // With neither radio checked, nothing opens.
                if (binding.rbNoLimited.isChecked) {
                    showChannelDialog(typeMotion)
                } else if (binding.rbSmd.isChecked) {
                    showChannelDialog(typeSmd)
                }
            }

            // The event switches turn their type on or off on every channel, as the channel dialog does.
            R.id.scIntelligentSwitch, R.id.scMotionSwitch -> {
                // By the time onClick runs the switch has already toggled, so on is its new state.
                val on = (v as SwitchCompat).isChecked
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    v.setChecked(!on)
                    return
                }
                val type = if (v.id == R.id.scIntelligentSwitch) typeIntelligent else if (binding.rbSmd.isChecked) typeSmd else typeMotion
                // One item per channel, all set to on, sends onChannelsConfirmed into its
                // all-checked or none-checked branch. With no channels the list is empty, nothing
                // is saved, and the switch keeps its new state.
                onChannelsConfirmed(channelList.map { ChoiceItem().apply { setChecked(on) } }, type, channelsSnapshot())
            }

            R.id.scSensorSwitch -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.scSensorSwitch.setChecked(!binding.scSensorSwitch.isChecked)
                    return
                }

                // Sensor, push and equipment switches pass 0, so applyMotionType is skipped.
                submitChange(0,R.id.scSensorSwitch)
            }
            R.id.scPushSwitch -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    // While offline, each switch and radio is flipped back here.
                    binding.scPushSwitch.setChecked(!binding.scPushSwitch.isChecked)
                    return
                }

                submitChange(0,R.id.scPushSwitch)
                // The settings area follows the switch at once, before the save result arrives.
                binding.llPush.setVisibility(if (binding.scPushSwitch.isChecked) View.VISIBLE else View.GONE)
            }

            R.id.rbNoLimited -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    // A tap leaves the other radio as it was, so this one goes back to its opposite.
                    binding.rbNoLimited.setChecked(!binding.rbSmd.isChecked)
                    return
                }
                // Radio taps pass their type so applyMotionType adds or removes "motion" in every
                // list holding "smd".
                submitChange(typeMotion, R.id.rbNoLimited)
            }
            R.id.rbSmd -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.rbSmd.setChecked(!binding.rbNoLimited.isChecked)
                    return
                }
                submitChange(typeSmd, R.id.rbSmd)
            }

            R.id.scEquipmentAbnormalSwitch -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.scEquipmentAbnormalSwitch.setChecked(!binding.scEquipmentAbnormalSwitch.isChecked)
                    return
                }
                submitChange(0, R.id.scEquipmentAbnormalSwitch)
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: inject sets serverAddress before initData looks up the device, initData
        // fills deviceItem before initView reads its name, and initListener sets the callback
        // before refreshConfig sends the first request.
        binding = ActivityPush2ConfigDetailBinding.inflate(layoutInflater)
        ARouter.getInstance().inject(this)
        setContentView(binding.root)
        initData()
        initListener()
        initView()
        refreshConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches requestCallback so it is no longer set on pushRequester after destruction.
        pushRequester.setCallback(null)
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending save timeout, so a save still in flight at pause is not reverted by the
        // timer; an error response can still restore the view.
        handler.removeCallbacksAndMessages(null)
    }

}
