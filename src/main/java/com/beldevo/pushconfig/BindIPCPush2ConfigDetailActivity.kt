/*
 * Shows and edits the push-notification settings of one device, found by serverAddress, as a set
 * of switches and two radio buttons. onCreate fills serverAddress through ARouter, loads the
 * device's channels, wires the listeners and fetches the config through Push2Requester. A
 * successful fetch is parsed into eventBean, and every switch is derived from it. Each click
 * rebuilds a whole Push2EventBean from the current view states plus a copy of eventBean's channel
 * events, normalizes it and sends it. A delayed handler message and the error callback both revert
 * the clicked view by its id, and a successful change fetches the config again.
 */
package com.beldevo.pushconfig

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beldevo.dialog.MultipleChoiceDialog
import com.beldevo.protocol_sdk.ProtocolGsonUtils
import com.beldevo.push.Push2RequestType
import com.beldevo.push.bean.ChlEventList
import com.beldevo.push.bean.ChlSourceList
import com.beldevo.push.bean.Default
import com.beldevo.push.bean.DefaultX
import com.beldevo.push.bean.Push2EventBean
import com.beldevo.push.bean.SourceList
import com.beldevo.superliveplus.R
import com.beldevo.superliveplus.databinding.ActivityBindIpcPush2ConfigDetailBinding
import unnamed.BaseActivity
import unnamed.ChannelInfo
import unnamed.DeviceInfo
import unnamed.DeviceRepository
import unnamed.JsonUtils
import unnamed.LogUtil
import unnamed.NetworkUtils
import unnamed.PreferenceManager
import unnamed.PushRequestCallback
import unnamed.Push2Requester
import unnamed.SafeHandler
import unnamed.ToastUtil

@Route(path = "/PushConfig/BindIPCPush2ConfigDetailActivity")
class BindIPCPush2ConfigDetailActivity : BaseActivity(), View.OnClickListener {

    private val  className : String = BindIPCPush2ConfigDetailActivity::class.java.name
    /**
     * Type codes shared by hasChannelEvent, buildChannelItems and adjustMotionEvents; only
     * typeMotion and typeSmd are ever stored under lastMotionTypeKey.
     */
    private val typeIntelligent = 1
    private val typeMotion = 2
    private val typeSmd = 3
    /**
     * Remembers which motion radio was chosen last, so refreshMotionSwitch can restore it when no
     * channel has motion events.
     */
    private val lastMotionTypeKey=  "bind_ipc_last_motion_type"

    private var deviceItem: DeviceInfo? = null

    lateinit var binding: ActivityBindIpcPush2ConfigDetailBinding

    /**
     * Last config fetched from the device. It stays null until the first getConfig succeeds; the
     * refresh methods read it and createPush2EventBean copies its channel events.
     */
    private var eventBean: Push2EventBean? =null

    /**
     * Filled by ARouter injection from the intent extra of the same name, and left empty when the
     * extra is missing.
     */
    @JvmField
    @Autowired(name = "serverAddress")
    var serverAddress : String = ""

    private val pushRequester                   = Push2Requester()

    /**
     * Copy of the device's channels. It stays empty when the device or its channel list is null,
     * and then every channel-derived switch reads as off.
     */
    private val channelList: MutableList<ChannelInfo> = arrayListOf()


    /**
     * Both request types dismiss the loading dialog on every outcome; a modify result also cancels
     * the pending revert message so the view is not flipped a second time.
     */
    private val callback: PushRequestCallback<Any>  = object : PushRequestCallback<Any> {
        override fun onReqError(
            opType: Push2RequestType,
            errCode: Int,
            errorMsg: String,
            userParam: Any?
        ) {
            LogUtil.d(className, "Push2RequestCallback:onReqError:Type:" + opType)
            when (opType) {
                Push2RequestType.getDevPush2Cfg->{
                    dismissLoadingDialog()
                    ToastUtil.show(errorMsg)
                }
                Push2RequestType.modifyDevPush2Cfg->{
                    dismissLoadingDialog()
                    handler.removeCallbacksAndMessages(null)
                    // An Int userParam is treated as the id of the clicked view, and that view is
                    // reverted; any other userParam only shows the error text.
                    if (userParam is Int) {
                        toggleSwitchView(userParam)
                    } else {
                        ToastUtil.show(errorMsg)
                    }
                }
                else->{}
            }
        }

        override fun onReqSuccess(opType: Push2RequestType, errCode: Int, sucObj: Any?, userParam: Any?) {
            LogUtil.d(className, "Push2RequestCallback:onReqSuccess:Type:" + opType + " push2EventBean:"+sucObj)
            when (opType) {
                Push2RequestType.getDevPush2Cfg->{
                    dismissLoadingDialog()
                    // The bean must be stored before refreshAllSwitches, because every refresh
                    // method reads eventBean.
                    setEventBean(ProtocolGsonUtils.fromJson(sucObj.toString(), Push2EventBean::class.java))
                    refreshAllSwitches()
                }
                Push2RequestType.modifyDevPush2Cfg->{
                    handler.removeCallbacksAndMessages(null)
                    dismissLoadingDialog()
                    ToastUtil.show(R.string.Modify_Sucess)
                    // Fetching again lets the switches show what the device actually stored, after
                    // the normalization done in editDevicePush2Config.
                    requestDevicePush2Config()
                }
                else->{}
            }
        }
    }

    /**
     * Undoes a click by flipping the view with this id back and showing the failure toast. It is
     * reached from the error callback and from the handler timeout, where msg.what carries the
     * view id. For the main switch it also re-syncs the llPush visibility. An unknown id only
     * shows the toast.
     */
    private fun toggleSwitchView(viewId: Int) {
        when(viewId){
            R.id.scPushSwitch->{
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
                binding.scPushSwitch.isChecked= !binding.scPushSwitch.isChecked
                if (binding.scPushSwitch.isChecked) {
                    binding.llPush.visibility = View.VISIBLE
                } else {
                    binding.llPush.visibility = View.GONE
                }
            }
            R.id.scIntelligentSwitch->{
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
                binding.scIntelligentSwitch.isChecked= !binding.scIntelligentSwitch.isChecked
            }
            R.id.scMotionSwitch->{
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
                binding.scMotionSwitch.isChecked= !binding.scMotionSwitch.isChecked
            }
            R.id.scSensorSwitch->{
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
                binding.scSensorSwitch.isChecked=!binding.scSensorSwitch.isChecked
            }
            R.id.scEquipmentAbnormalSwitch->{
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
                binding.scEquipmentAbnormalSwitch.isChecked=!binding.scEquipmentAbnormalSwitch.isChecked
            }
            R.id.rbNoLimited->{
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
                binding.rbNoLimited.isChecked=!binding.rbNoLimited.isChecked
            }
            R.id.rbSmd->{
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
                binding.rbSmd.isChecked=!binding.rbSmd.isChecked
            }

            else -> {
                dismissLoadingDialog()
                ToastUtil.show(R.string.Modify_Fair)
            }
        }
    }
    private fun initData() {
        // initData must run after ARouter injection, since serverAddress is empty until then.
        deviceItem = DeviceRepository.getDevice(serverAddress, false)

        channelList.clear()
        deviceItem?.channels?.run {
            channelList.addAll(this)
        }
    }
    private fun initListener() {
        binding.cbTitleBarDevicePush.setOnBackClickListener {
            finish()
        }
        binding.scPushSwitch.setOnClickListener(this)
        binding.scIntelligentSwitch.setOnClickListener(this)
        binding.scMotionSwitch.setOnClickListener(this)
        binding.rbNoLimited.setOnClickListener(this)
        binding.rbSmd.setOnClickListener(this)
        binding.scEquipmentAbnormalSwitch.setOnClickListener(this)
        binding.scSensorSwitch.setOnClickListener(this)
        // The callback is registered here, before onCreate sends the first request.
        pushRequester.setCallback(callback)
    }
    private fun initView() {
        binding.cbTitleBarDevicePush.setTitle(deviceItem?.name)
    }
    /**
     * refreshPushSwitch only hides llPush when push is off; it never makes it visible.
     */
    private fun refreshAllSwitches() {
        refreshMotionSwitch()
        refreshPushSwitch()
        refreshIntelligentSwitch()
        refreshSensorSwitch()
        refreshEquipmentAbnormalSwitch()
    }

    /**
     * Changes only the default events, never the custom entries. typeMotion adds "motion" when
     * "smd" is present without it, so [smd] becomes [smd, motion]; typeSmd removes "motion" when
     * both are present. Other types and null events do nothing.
     */
    fun adjustMotionEvents(
        type: Int,
        push2EventBean: Push2EventBean
    ) {
        val events = push2EventBean.chlEventList?.default?.message?.events
        if (events!=null) {
            if (type== typeMotion) {
                if (events.contains("smd") && !events.contains("motion")) {
                    events.add("motion")
                }
            }
            else if (type== typeSmd) {
                if (events.contains("smd") && events.contains("motion")) {
                    events.remove("motion")
                }
            }
        }
    }

    /**
     * Tells whether a channel has events of the given type. First it scans every custom entry
     * whose channels include channelIndex. Only when none lists it does the channel fall back to
     * the default events. typeMotion needs both "motion" and "smd", while typeSmd needs "smd"
     * alone, so a channel with [motion, smd] counts for both types. Example: the channel is in no
     * custom entry and the default is [smd], so typeSmd gives true and typeMotion gives false.
     */
    fun hasChannelEvent(
        push2EventBean: Push2EventBean,
        channelIndex: Int,
        type: Int,
    ): Boolean {
        if (type != typeIntelligent && type != typeMotion && type != typeSmd) {
            return false
        }
        var hit = false
        var customMatched = false
        push2EventBean.chlEventList?.custom?.forEach { custom ->
            custom.channels?.let {
                if (it.contains(channelIndex)) {
                    customMatched = true
                    val events = custom.message?.events
                    val matched = when (type) {
                        // These are exact list-element matches, not prefix matches, so
                        // "ai_vehicle_detect" would not count as "ai_".
                        typeIntelligent -> events?.contains("ai_") == true
                        typeMotion -> events?.contains("motion") == true && custom.message?.events?.contains("smd") == true
                        else -> events?.contains("smd") == true
                    }
                    if (matched) {
                        hit = true
                    }
                }
            }
            if (hit) {
                return@forEach
            }
        }
        // Channels without a custom entry fall back to the default events
        if (!customMatched) {
            val events = push2EventBean.chlEventList?.default?.message?.events
            val matched = when (type) {
                typeIntelligent -> events?.contains("ai_") == true
                typeMotion -> events?.contains("motion") == true && push2EventBean.chlEventList?.default?.message?.events?.contains("smd") == true
                else -> events?.contains("smd") == true
            }
            if (matched) {
                return true
            }
        }
        return hit
    }

    /**
     * Keeps only custom entries with at least one channel; a null channel list counts as size 0
     * and is dropped. A null custom list stays null.
     */
    fun removeEmptyCustom(push2EventBean: Push2EventBean) {
        val chlEventList = push2EventBean.chlEventList?: return
        chlEventList.custom= push2EventBean.chlEventList?.custom?.filter { it.channels?.size?:0>0}?.toMutableList()
    }

    /**
     * Drops custom entries whose events, once "sys_" is removed, are empty or null. For example
     * [sys_] is dropped and [sys_, motion] is kept.
     */
    fun removeSysCustomEvents(push2EventBean: Push2EventBean) {
        val chlEventList = push2EventBean.chlEventList?: return
        chlEventList.custom= push2EventBean.chlEventList?.custom?.filter { it.message?.events?.filter { it != "sys_" }?.size?:0>0}?.toMutableList()
    }

    /**
     * Builds the full config from the current view states. mainSwitch is 1 or 0. eventList always
     * holds "opr_" and "combination", and it also gets "sys_" and "offline" when the
     * equipment-abnormal switch is on.
     */
    fun createPush2EventBean(): Push2EventBean {
        val mainSwitch=if (binding.scPushSwitch.isChecked) 1 else 0

        val eventList= arrayListOf<String>()
        eventList.add("opr_")
        eventList.add("combination")
        if(binding.scEquipmentAbnormalSwitch.isChecked){
            eventList.add("sys_")
            eventList.add("offline")
        }

        val chlEventList= ChlEventList()
        // This content list survives only when the fetched default has no events, because a
        // fetched default with events replaces this whole object.
        chlEventList.default?.message?.content= mutableListOf(20,21,22)
        // A copy of the fetched channel events, so a change that fails leaves them as they were.
        val fetched= JsonUtils.fromJson(JsonUtils.toJson(eventBean?.chlEventList), ChlEventList::class.java)
        if(fetched?.default?.message?.events!=null){
            chlEventList.default= fetched.default
        }
        fetched?.custom?.let {
            chlEventList.custom= it
        }

        // "ai_" is added at most once when the switch is on. When the switch is off it is removed
        // from the default events, and custom entries are left as fetched.
        if(binding.scIntelligentSwitch.isChecked){
            if(chlEventList.default==null){
                chlEventList.default= Default()
            }
            if(chlEventList.default?.message?.events?.contains("ai_") != true){
                chlEventList.default?.message?.events?.add("ai_")
            }
        }
        else{
            chlEventList.default?.message?.events?.remove("ai_")
        }

        // Motion on always means "smd" is present, and "motion" is added too unless rbSmd is
        // checked. So no-limit gives [smd, motion] and SMD-only gives [smd], which is the pair
        // hasChannelEvent checks for typeMotion. Motion off removes both.
        if(binding.scMotionSwitch.isChecked){
            if(chlEventList.default==null){
                chlEventList.default= Default()
            }
            if(binding.rbSmd.isChecked){
                if(chlEventList.default?.message?.events?.contains("smd") != true){
                    chlEventList.default?.message?.events?.add("smd")
                }
            }
            else{
                if(chlEventList.default?.message?.events?.contains("smd") != true){
                    chlEventList.default?.message?.events?.add("smd")
                }
                if(chlEventList.default?.message?.events?.contains("motion") != true){
                    chlEventList.default?.message?.events?.add("motion")
                }
            }
        }else{
            chlEventList.default?.message?.events?.remove("smd")
            chlEventList.default?.message?.events?.remove("motion")
        }

        LogUtil.d(className, "createPush2EventBean: push2EventBean:"+JsonUtils.toJson(eventBean))

        var sourceList= SourceList()
        // Only the default entry is set to "all"; when the sensor switch is off the freshly built
        // SourceList is sent as constructed.
        if(binding.scSensorSwitch.isChecked){
            sourceList.default?.events= listOf("all")
            sourceList.default?.source= listOf("all")
        }

        var chlSourceList= ChlSourceList()
        // refreshSensorSwitch reads element 0 of this list, so the single DefaultX placed here is
        // what it later sees.
        if(binding.scSensorSwitch.isChecked){
            var defaultX= DefaultX()
            defaultX.message?.events= listOf("all")
            defaultX.message?.source= listOf("all")
            defaultX.message?.content= listOf(20,21,22)
            chlSourceList.default= listOf(defaultX)
        }

        var push2EventBean=Push2EventBean(serverAddress, mainSwitch, eventList, chlEventList, sourceList, chlSourceList)
        // editDevicePush2Config runs adjustSysEvents again, and repeating it leaves the result the
        // same because "sys_" is only added when absent.
        adjustSysEvents(push2EventBean)
        removeEmptyCustom(push2EventBean)

        LogUtil.d(className, "end createPush2EventBean: push2EventBean:"+JsonUtils.toJson(eventBean))

        return push2EventBean
    }

    /**
     * For the switches, isChecked already holds the new state when onClick runs. So each offline
     * branch flips the view back and returns before anything is sent. clickType 0 leaves the
     * motion events as createPush2EventBean built them.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.scPushSwitch -> {
                if(!NetworkUtils.isConnected()){
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.scPushSwitch.isChecked= !binding.scPushSwitch.isChecked
                    return
                }

                sendPushConfig(0, R.id.scPushSwitch)

                // Visibility follows the switch at once; toggleSwitchView restores it if the
                // change fails.
                if (binding.scPushSwitch.isChecked) {
                    binding.llPush.visibility = View.VISIBLE
                } else {
                    binding.llPush.visibility = View.GONE
                }
            }
            R.id.scIntelligentSwitch->{
                if(!NetworkUtils.isConnected()){
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.scIntelligentSwitch.isChecked= !binding.scIntelligentSwitch.isChecked
                    return
                }

                sendPushConfig(0, R.id.scIntelligentSwitch)

            }
            R.id.scMotionSwitch->{
                if(!NetworkUtils.isConnected()){
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.scMotionSwitch.isChecked= !binding.scMotionSwitch.isChecked
                    return
                }

                sendPushConfig(0, R.id.scMotionSwitch)
            }

            R.id.scEquipmentAbnormalSwitch->{
                if(!NetworkUtils.isConnected()){
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.scEquipmentAbnormalSwitch.isChecked=!binding.scEquipmentAbnormalSwitch.isChecked
                    return
                }

                sendPushConfig(0, R.id.scEquipmentAbnormalSwitch)

            }
            R.id.rbNoLimited->{
                // While motion push is off, a radio click only records the chosen mode and clears
                // the other button. No request is sent.
                if(!binding.scMotionSwitch.isChecked){
                    PreferenceManager.put(lastMotionTypeKey, typeMotion)
                    binding.rbSmd.isChecked=false
                    return
                }

                if(!NetworkUtils.isConnected()){
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.rbNoLimited.isChecked=!binding.rbSmd.isChecked
                    return
                }

                // typeMotion makes adjustMotionEvents add "motion" next to "smd"; typeSmd
                // strips it.
                sendPushConfig(typeMotion, R.id.rbNoLimited)
            }
            R.id.rbSmd->{
                // Mirrors the rbNoLimited branch, with typeSmd as the stored and sent mode.
                if(!binding.scMotionSwitch.isChecked){
                    PreferenceManager.put(lastMotionTypeKey, typeSmd)
                    binding.rbNoLimited.isChecked=false
                    return
                }

                if(!NetworkUtils.isConnected()){
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.rbSmd.isChecked=!binding.rbNoLimited.isChecked
                    return
                }

                sendPushConfig(typeSmd, R.id.rbSmd)
            }

            R.id.scSensorSwitch -> {
                if(!NetworkUtils.isConnected()){
                    ToastUtil.show(R.string.ErrorCode_Net_Fail)
                    binding.scSensorSwitch.isChecked=!binding.scSensorSwitch.isChecked
                    return
                }

                sendPushConfig(0, R.id.scSensorSwitch)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindIpcPush2ConfigDetailBinding.inflate(layoutInflater)
        // Injection must come before initData, which reads serverAddress.
        ARouter.getInstance().inject(this)
        setContentView(binding.root)
        initData()
        initListener()
        initView()
        requestDevicePush2Config()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback keeps a late reply from touching the views of a destroyed
        // activity.
        pushRequester.setCallback(null)
    }


    /**
     * Each message's what is the id of the view whose change is still waiting for a reply; when it
     * arrives, that view is reverted.
     */
    private val handler: Handler = SafeHandler { msg -> toggleSwitchView(msg.what) }

    override fun onPause() {
        super.onPause()
        // Dropping the pending timeout here means a change still in flight while the screen is
        // paused is never reverted by the timer.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A clickType of typeMotion or typeSmd applies adjustMotionEvents to the built bean before
     * sending; any other value sends it unchanged.
     */
    fun sendPushConfig(clickType: Int, viewId: Int) {
        val push2EventBean = createPush2EventBean()
        if (clickType == typeMotion) {
            adjustMotionEvents(typeMotion, push2EventBean)
        } else if (clickType == typeSmd) {
            adjustMotionEvents(typeSmd, push2EventBean)
        }

        editDevicePush2Config(push2EventBean, viewId)
    }

    /**
     * With the equipment-abnormal switch off, "sys_" is filtered out of every custom entry and out
     * of the default, and those lists are replaced with new lists. With the switch on, custom
     * entries holding nothing but "sys_" are dropped first. Then "sys_" is added to each remaining
     * entry and to the default where it is missing. Null event lists are left null in both cases.
     */
    fun adjustSysEvents(push2EventBean: Push2EventBean) {
        if (!binding.scEquipmentAbnormalSwitch.isChecked) {
            push2EventBean.chlEventList?.custom?.forEach { custom ->
                if (custom.message?.events?.contains("sys_") == true) {
                    custom.message?.events = custom.message?.events?.filter { it != "sys_" }?.toMutableList() ?: arrayListOf()
                }
            }
            if (push2EventBean.chlEventList?.default?.message?.events?.contains("sys_")==true) {
                push2EventBean.chlEventList?.default?.message?.events = push2EventBean.chlEventList?.default?.message?.events?.filter { it != "sys_" }?.toMutableList() ?: arrayListOf()
            }
        } else {
            removeSysCustomEvents(push2EventBean)
            push2EventBean.chlEventList?.custom?.takeIf { it.isNotEmpty() }?.forEach { custom ->
                if (custom.message?.events?.contains("sys_") == false) {
                    custom.message?.events?.add("sys_")
                }
            }
            if (push2EventBean.chlEventList?.default?.message?.events?.contains("sys_") == false) {
                push2EventBean.chlEventList?.default?.message?.events?.add("sys_")
            }
        }
    }

    /**
     * Order matters here. The old timeout is cancelled before a new one is armed, so only the
     * latest view can be reverted. The normalizing steps run before the JSON is built, and viewId
     * travels with the request so the callbacks can revert that view.
     */
    fun editDevicePush2Config(push2EventBean: Push2EventBean, viewId: Int) {
        handler.removeCallbacksAndMessages(null)
        // Reverts the clicked view if no response arrives within 30 seconds
        handler.sendEmptyMessageDelayed(viewId, 30 * 1000L)
        adjustSysEvents(push2EventBean)

        applyExcludeEvents(push2EventBean)
        // removeRedundantCustom must follow applyExcludeEvents, so default and custom events are
        // compared after both have had "sys_abn_avd" added.
        removeRedundantCustom(push2EventBean)

        // Saved on every send, so refreshMotionSwitch can restore this mode after all motion
        // events are turned off.
        PreferenceManager.put(lastMotionTypeKey, if(binding.rbSmd.isChecked)typeSmd else typeMotion )
        showLoadingDialog()
        pushRequester.modifyConfig(serverAddress, JsonUtils.toJson(push2EventBean),viewId)
        LogUtil.d(className, "editDevicePush2Config: push2EventBean:"+JsonUtils.toJson(push2EventBean))
    }

    /**
     * For the default and for each custom entry with non-null events, excludeEvents is reset to
     * two AI event names. "sys_abn_avd" then goes into events when "ai_" is present, or into
     * excludeEvents otherwise. Example: [ai_, smd] becomes [ai_, smd, sys_abn_avd], while [smd]
     * stays as it is and its excludeEvents gains "sys_abn_avd". distinct() keeps repeated sends
     * from duplicating it.
     */
    fun applyExcludeEvents(push2EventBean: Push2EventBean) {
        push2EventBean.chlEventList?.default?.message?.events?.let {
            push2EventBean.chlEventList?.default?.message?.excludeEvents = arrayListOf(
                "ai_vehicle_detect",
                "ai_videometa"
            )
            if (it.contains("ai_")) {
                it.add("sys_abn_avd")
                push2EventBean.chlEventList?.default?.message?.events = it.distinct().toMutableList()
            } else {
                push2EventBean.chlEventList?.default?.message?.excludeEvents?.add("sys_abn_avd")
            }
        }

        push2EventBean.chlEventList?.custom?.forEach { custom ->
            custom.message?.events?.let {
                custom.message?.excludeEvents = arrayListOf("ai_vehicle_detect", "ai_videometa")
                if (it.contains("ai_")) {
                    it.add("sys_abn_avd")
                    custom.message?.events = it.distinct().toMutableList()
                } else {
                    custom.message?.excludeEvents?.add("sys_abn_avd")
                }
            }
        }
    }

    /**
     * Makes one item per entry of channelList, named by the channel's username and checked when
     * hasChannelEvent finds the type on that channel's index. Any other type gives an empty list.
     */
    fun buildChannelItems(
        push2EventBean: Push2EventBean,
        type: Int,
    ): List<MultipleChoiceDialog.ChoiceItem> {
        if (type != typeIntelligent && type != typeSmd && type != typeMotion) {
            return ArrayList()
        }

        val channelItems: MutableList<MultipleChoiceDialog.ChoiceItem> = ArrayList()
        channelList.forEach { channel ->
            val item = MultipleChoiceDialog.ChoiceItem()
            item.setChecked(hasChannelEvent(push2EventBean, channel.index, type))
            item.setName(channel.username)
            channelItems.add(item)
        }
        return channelItems
    }

    fun requestDevicePush2Config() {
        // The loading dialog is dismissed by the getDevPush2Cfg branch of the callback on both
        // success and error.
        showLoadingDialog()
        pushRequester.getConfig(serverAddress)
    }

    /**
     * Removes each custom entry whose events equal the default events as sets, meaning each list
     * contains all of the other. A channel listed only in that entry then falls back to the
     * default in hasChannelEvent, with the same events. The loop runs backwards so removeAt never
     * shifts an index not yet visited. Entries with null events are skipped. When the default
     * events are null, the second check fails and nothing is removed. Example: a default of [ai_,
     * smd] and a custom of [smd, ai_] means the custom entry is removed.
     */
    fun removeRedundantCustom(push2EventBean: Push2EventBean) {
        val customs = push2EventBean.chlEventList?.custom ?: return
        for (i in customs.size-1 downTo 0) {
            val customEvents = customs[i].message?.events ?: continue
            val defaultEvents = push2EventBean.chlEventList?.default?.message?.events ?: arrayListOf()
            if (customEvents.containsAll(defaultEvents)) {
                val defaultEvents = push2EventBean.chlEventList?.default?.message?.events
                if (defaultEvents?.containsAll(customEvents) == true) {
                    push2EventBean.chlEventList?.custom?.removeAt(i)
                }
            }
        }
    }

    fun setEventBean(bean: Push2EventBean?) {
        eventBean= bean
    }
    /**
     * The switch is on when at least one channel has "ai_", either through its own custom entry or
     * through the default. A null eventBean leaves the switch unchanged.
     */
    fun refreshIntelligentSwitch() {
        eventBean?.run {
            val intelligentItems = buildChannelItems(this, typeIntelligent)
            var checkCount = intelligentItems.filter{it.isChecked()}.size
            binding.scIntelligentSwitch.isChecked = checkCount > 0
        }
    }

    /**
     * The switch is on when any channel counts for typeSmd or typeMotion. When it is on,
     * rbNoLimited is chosen if any channel has both "motion" and "smd"; otherwise rbSmd is chosen.
     * When no channel counts, the saved lastMotionTypeKey picks the radio, and typeMotion, which
     * selects rbNoLimited, is the default.
     */
    fun refreshMotionSwitch() {
        eventBean?.run {
            val smdItems= buildChannelItems(this, typeSmd)
            val motionItems= buildChannelItems(this, typeMotion)

            val motionCount = motionItems.filter{it.isChecked()}.size
            val smdCount = smdItems.filter{it.isChecked()}.size
            binding.scMotionSwitch.isChecked = (smdCount != 0 || motionCount != 0)
            if (smdCount != 0 || motionCount != 0) {
                if(motionCount>0){
                    setMotionRadioState(true)
                }
                else{
                    setMotionRadioState(false)
                }
            } else {
                var lastType = PreferenceManager.getInt(lastMotionTypeKey, typeMotion)
                if (lastType==typeSmd) {
                    setMotionRadioState(false)
                } else {
                    setMotionRadioState(true)
                }
            }
        }
    }

    fun refreshSensorSwitch() {
        var check = false
        eventBean?.run {
            // This return leaves refreshSensorSwitch itself, so the closing assignment of check is
            // skipped once the switch is set here.
            eventBean?.sourceList?.default?.events?.takeIf { events -> events.contains("all") }?.let {
                binding.scSensorSwitch.isChecked = true
                return
            }
            // Otherwise only the first chlSourceList default entry decides; a null eventBean
            // leaves check false, and the switch goes off.
            eventBean?.chlSourceList?.default?.takeIf { events -> events.size>0 }?.let {
                if(eventBean?.chlSourceList?.default?.get(0)?.message?.events?.contains("all")==true){
                    check= true
                }
            }

        }
        binding.scSensorSwitch.isChecked = check
    }

    fun refreshPushSwitch() {
        // Any value other than 1, including a null eventBean, turns push off and hides llPush.
        if (eventBean?.mainSwitch==1) {
            binding.scPushSwitch.isChecked = true
        } else {
            binding.scPushSwitch.isChecked = false
            binding.llPush.visibility = View.GONE
        }
    }

    /**
     * The switch is on only when the default events contain an entry starting with "sys_" and the
     * top-level eventList contains "sys_". Example: default [ai_, sys_abn_avd] with eventList
     * [opr_, combination, sys_, offline] is on. The same default with an eventList lacking "sys_"
     * is off.
     */
    fun refreshEquipmentAbnormalSwitch() {
        var check = false
        eventBean?.let {
            it.chlEventList?.default?.message?.events?.takeIf {events->events.any { it.startsWith("sys_") }  }?.let {
                check = true
            }

            check = check && (eventBean?.eventList?.takeIf {eventList->eventList.contains("sys_")}?.isNotEmpty()?:false)

        }
        binding.scEquipmentAbnormalSwitch.isChecked = check
    }
    /**
     * Keeps the two motion radios mutually exclusive whenever the state is set from code.
     */
    fun setMotionRadioState(rbNoLimitedCheck: Boolean) {
        binding.rbNoLimited.isChecked = rbNoLimitedCheck
        binding.rbSmd.isChecked = !rbNoLimitedCheck
    }

}
