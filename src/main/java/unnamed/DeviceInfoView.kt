package unnamed

/** A device's connection (ServerClient) as the device's events and replies reach a screen. */
typealias Device = ServerClient

/**
 * Hears a device connection (ServerClient.setListener): its state, streams, events and the replies to
 * the commands sent to it (onCommandResponse).
 */
interface DeviceInfoView {
    fun onCommandResponse(cmd: String?, errCode: Int, data: String?)
    fun onRefresh()
    fun onProgress(change: Double, isMainDevice: Boolean)
    fun onDisconnected()
    fun onLoginChanged(type: Int, loginSn: Int, logoutSn: Int)
    fun onLoginSuccess(rn: Device?, loginSn: Int)
    fun onDeviceMessage(rn: Device?, msgType: Int, seq: Int)
    fun onLogout(rn: Device?, seq: Int)
    fun onDataReceived(data: ByteArray?, len: Int, headLen: Int, rn: Device?)
    fun onVideoData(channelId: Int, data: ByteArray?, size: Int)
    fun onLoginFailed(rn: Device?, err: Int)
    fun onFrameData(deviceIp: String?, subFrameNum: Int, deviceName: String?, data: ByteArray?, channelId: Int)
    fun onChannelData(rn: Device?, data: ByteArray?, size: Int, channelId: Int)
    fun onDeviceNotice(deviceIp: String?, msgType: Int, msgChannel: Int)
    fun onStreamHeader(deviceIp: String?, dev_dataType: Int, dev_dataLenght: Int, deviceSubID: Int, is_OnlyVideo: Boolean)
    fun onRawData(data: ByteArray?, size: Int)
    fun onAttribute(atb: DeviceEvents.Attribute?)
    fun onSetResult(isSetOk: DeviceEvents.SetResult?, subID: Int)
    fun onSubDeviceInfo(deviceIp: String?, subID: Int, p: DeviceEvents.SubDeviceInfo?)
    fun onTip(deviceIp: String?, tipNo: Int)
    fun onAudioData(channelId: Int, data: ByteArray?, size: Int)
    fun onComplete()
    fun onChannelItem(rn: Device?, subID: Int, ld: ChannelItem?)
    fun onStatusChanged(arg0: Boolean)
    fun onExtraData(data: ByteArray?, de: ExtraData?)
    fun onEnableChanged(arg0: Boolean)
    fun onSwitchChanged(arg0: Boolean)
    fun onAlarmMessage(deviceMsg: String?, alarmMsg: String?, message_Id: Int)
    fun onMessageReceived(p0: String?)
    fun onResultState(arg0: Boolean, arg1: Int)
    fun onPlaybackData(subID: Int, data: ByteArray?, len: Int, h: Long, m: Long)
    fun onSubDeviceData(rn: Device?, subID: Int, adb_Data: ByteArray?, len: Int)
    fun onOperationResult(p0: Boolean, p1: String?, p2: Int)
    fun onNotify(p0: String?)
    fun onDeviceError(deviceIp: String?, msgType: Int, msgChannel: String?, errCode: Int)
    fun onChannelInfo(channelId: Int, lo: ChannelInfo?, rn: Device?, len: Int)
    fun onChannelStatus(p0: Int, p1: Int, p2: Int, rn: Device?, p3: Int, p4: Int, p5: Int)
    fun onHelpInfo(cmd: String?, errCode: Int, help: DeviceEvents.HelpInfo?)
    fun onParamResult(str: String?, errCode: Int, sv: DeviceEvents.ParamInfo?)
    fun onParamReport(str: String?, errCode: Int, sv: DeviceEvents.ParamInfo?)
    fun onStreamFrame(chType: Int, data: ByteArray?, size: Int, flags: Long, reserved: Boolean, audioSize: Int, audioChannel: Int, timeStamp: Long, rn: Device?, frameNo: Int, frameIndex: Int, frameType: Int, privateDataSize: Int, frameRate: Int, audioData_List: MutableList<DeviceEvents.AudioFrame>?)
}
