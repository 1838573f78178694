package unnamed

import com.beldevo.protocol_sdk.bean.ShareInfo
import com.beldevo.standin.Cloud
import com.beldevo.user.model.bean.MySendSharedBean
import com.beldevo.user.model.bean.SendSharedBean

/** Sharing channels with an account, and what this account has shared already. */
class ShareAccountDevicePresenter(private val callback: ShareAccountDeviceCallback) {
    private val fail = { code: Int, msg: String -> callback.onShareFailed(code, msg) }

    /** Shares each channel with [account] with its permissions; stops at the first the cloud refuses. */
    fun share(account: String?, list: List<ShareInfo>) =
        request(later(fail) { _: Unit -> callback.onShareSuccess("") }) {
            list.forEach { Cloud.share(account, it.sn, it.chlIndex, it.auth) }
        }

    /** The shares this account has given to [account]. */
    fun getAccountDevices(account: String?, @Suppress("UNUSED_PARAMETER") page: Int) =
        request(later(fail) { it: MutableList<MySendSharedBean> -> callback.onSendRecordsLoaded(it) }) {
            sentShares(account ?: "")
        }

    /** Every share this account has given; pages from 0. */
    fun getSendRecords(page: Int, size: Int) =
        request(later({ _, _ -> callback.onSendRecordsFailed() }) { it: SendSharedBean -> callback.onSendSharedLoaded(it) }) {
            SendSharedBean().apply { records = sentShares(null).drop(page * size).take(size) }
        }
}
