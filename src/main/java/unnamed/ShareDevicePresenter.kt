package unnamed

import com.beldevo.network.NVMSAccount.bean.DeviceDetailBean
import com.beldevo.standin.Cloud

/** A shared device's name, details, channel names and channel renames, in the cloud. */
class ShareDevicePresenter(private val callback: ShareDeviceContract.Callback) {
    private fun fail(sn: String) = { code: Int, msg: String -> callback.onRequestError(sn, code, msg) }

    /** This account's name for the device. */
    fun modifyDeviceName(sn: String, name: String) =
        DeviceManageModel().modifyName(sn, name, later(fail(sn)) { callback.onModifyDeviceNameResult(0, "", it) })

    /** The device's details with the states of the channels the account may see; the flags are the callers'. */
    fun requestDeviceDetail(sn: String, withChannels: Boolean, @Suppress("UNUSED_PARAMETER") refresh: Boolean) =
        request(later(fail(sn)) { bean: DeviceDetailBean -> callback.onDeviceDetailResult(0, "", withChannels, bean) }) {
            JsonUtils.fromJson(Cloud.deviceDetail(sn), DeviceDetailBean::class.java)
        }

    fun requestChannelNames(snList: MutableList<String>, isCache: Boolean) =
        AccountDeviceModel().getChannels(snList, later(fail(snList.joinToString())) { callback.onChannelListResult(it, isCache) })

    fun modifyChannelName(sn: String, index: Int, name: String) =
        request(later(fail(sn)) { _: Unit -> callback.onModifyChannelNameResult(0, "", index, name) }) {
            Cloud.renameChannel(sn, index, name)
        }
}
