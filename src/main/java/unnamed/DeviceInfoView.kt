/*
 * Declares the listener a device connection reports to. Device is only another name for
 * ServerClient. The interface has 41 methods and no default bodies, so every implementer must
 * write them all. All object and array parameters are nullable types, so implementations have to
 * handle a null device, null data or a null record.
 */
package unnamed

/** A device's connection (ServerClient) as the device's events and replies reach a screen. */
typealias Device = ServerClient

/**
 * Hears a device connection (ServerClient.setListener): its state, streams, events and the replies to
 * the commands sent to it (onCommandResponse).
 */
interface DeviceInfoView {
    /**
     * errCode and data belong to the command named by cmd. Either cmd or data may arrive as null.
     */
    fun onCommandResponse(cmd: String?, errCode: Int, data: String?)
    fun onRefresh()
    fun onProgress(change: Double, isMainDevice: Boolean)
    fun onDisconnected()
    fun onLoginChanged(type: Int, loginSn: Int, logoutSn: Int)
    /**
     * Success and failure come through separate methods. loginSn on success ties the login to the
     * onLoginChanged numbers, and err carries the failure.
     */
    fun onLoginSuccess(device: Device?, loginSn: Int)
    fun onDeviceMessage(device: Device?, msgType: Int, seq: Int)
    fun onLogout(device: Device?, seq: Int)
    /**
     * len and headLen accompany the array, and the array's own length may differ from them.
     */
    fun onDataReceived(data: ByteArray?, len: Int, headLen: Int, device: Device?)
    fun onVideoData(channelId: Int, data: ByteArray?, size: Int)
    fun onLoginFailed(device: Device?, err: Int)
    fun onFrameData(deviceIp: String?, subFrameNum: Int, deviceName: String?, data: ByteArray?, channelId: Int)
    fun onChannelData(device: Device?, data: ByteArray?, size: Int, channelId: Int)
    fun onDeviceNotice(deviceIp: String?, msgType: Int, msgChannel: Int)
    fun onStreamHeader(deviceIp: String?, dataType: Int, dataLength: Int, deviceSubID: Int, isOnlyVideo: Boolean)
    fun onRawData(data: ByteArray?, size: Int)
    fun onAttribute(attribute: DeviceEvents.Attribute?)
    fun onSetResult(setResult: DeviceEvents.SetResult?, subID: Int)
    fun onSubDeviceInfo(deviceIp: String?, subID: Int, subDeviceInfo: DeviceEvents.SubDeviceInfo?)
    fun onTip(deviceIp: String?, tipNo: Int)
    fun onAudioData(channelId: Int, data: ByteArray?, size: Int)
    fun onComplete()
    fun onChannelItem(device: Device?, subID: Int, channelItem: ChannelItem?)
    fun onStatusChanged(arg0: Boolean)
    fun onExtraData(data: ByteArray?, extraData: ExtraData?)
    fun onEnableChanged(arg0: Boolean)
    fun onSwitchChanged(arg0: Boolean)
    fun onAlarmMessage(deviceMsg: String?, alarmMsg: String?, messageId: Int)
    fun onMessageReceived(p0: String?)
    fun onResultState(arg0: Boolean, arg1: Int)
    fun onPlaybackData(subID: Int, data: ByteArray?, len: Int, h: Long, m: Long)
    fun onSubDeviceData(device: Device?, subID: Int, data: ByteArray?, len: Int)
    fun onOperationResult(p0: Boolean, p1: String?, p2: Int)
    fun onNotify(p0: String?)
    fun onDeviceError(deviceIp: String?, msgType: Int, msgChannel: String?, errCode: Int)
    fun onChannelInfo(channelId: Int, channelInfo: ChannelInfo?, device: Device?, len: Int)
    fun onChannelStatus(p0: Int, p1: Int, p2: Int, device: Device?, p3: Int, p4: Int, p5: Int)
    fun onHelpInfo(cmd: String?, errCode: Int, help: DeviceEvents.HelpInfo?)
    fun onParamResult(str: String?, errCode: Int, paramInfo: DeviceEvents.ParamInfo?)
    fun onParamReport(str: String?, errCode: Int, paramInfo: DeviceEvents.ParamInfo?)
    /**
     * A single call carries a frame's data together with its numbering, type, rate, timestamp and
     * audio. audioDataList may be null when no audio frames are attached.
     */
    fun onStreamFrame(chType: Int, data: ByteArray?, size: Int, flags: Long, reserved: Boolean, audioSize: Int, audioChannel: Int, timeStamp: Long, device: Device?, frameNo: Int, frameIndex: Int, frameType: Int, privateDataSize: Int, frameRate: Int, audioDataList: MutableList<DeviceEvents.AudioFrame>?)
}
