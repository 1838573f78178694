package unnamed

/** The records some DeviceInfoView events carry. */
class DeviceEvents {
    class Attribute
    class SetResult
    class SubDeviceInfo
    class HelpInfo
    class ParamInfo
    class AudioFrame
}

/** A channel entry a device reports (DeviceInfoView.onChannelItem). */
class ChannelItem

/** The extra data beside a stream frame (DeviceInfoView.onExtraData). */
class ExtraData
