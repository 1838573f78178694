package unnamed

import com.beldevo.standin.Cloud

/** Renames the account's devices, stores their passwords and ends shares, in the cloud. */
class DeviceManageModel : DeviceManageApi {
    override fun modifyPassword(sn: String, password: String, callback: RequestCallback<String>) =
        request(callback) { Cloud.modifyPassword(sn, password); sn }

    override fun modifyName(sn: String, name: String, callback: RequestCallback<String>) =
        request(callback) { Cloud.renameDevice(sn, name); name }

    override fun cancelShares(shareIds: List<String>, callback: RequestCallback<String>) =
        request(callback) { Cloud.cancelShares(shareIds); "" }
}
