package unnamed

import com.beldevo.login.model.bean.AccountRegisterResp
import com.beldevo.standin.Cloud
import com.beldevo.user.model.bean.MySendSharedBean
import com.beldevo.user.model.bean.SendSharedBean

/** Before sharing: whether the account to share with exists, and what this account has shared already. */
class ShareAccountPresenter(private val callback: ShareAccountCallback) {
    private val fail = { code: Int, msg: String -> callback.onError(code, msg) }

    /** Asks whether [account] (an e-mail, or "code+number" for a phone; [type] says which) is registered. */
    fun shareDevices(account: String, @Suppress("UNUSED_PARAMETER") type: Int) =
        request(later(fail) { it: AccountRegisterResp -> callback.onRegisterResult(it) }) {
            AccountRegisterResp().apply { isExist = Cloud.findAccount(account) != null }
        }

    /** Every share this account has given; pages from 0. */
    fun loadRecords(page: Int, size: Int) =
        request(later(fail) { it: SendSharedBean -> callback.onSendShared(it) }) {
            SendSharedBean().apply { records = sentShares(null).drop(page * size).take(size) }
        }

    /** The shares this account has given to [account]. */
    fun queryDevices(account: String, @Suppress("UNUSED_PARAMETER") page: Int) =
        request(later(fail) { it: MutableList<MySendSharedBean> -> callback.onRecordsLoaded(it) }) { sentShares(account) }
}

/** The shares this account has given, to [recipient] (an e-mail or phone) or to anyone when null. */
internal fun sentShares(recipient: String?): MutableList<MySendSharedBean> {
    val to = recipient?.let { Cloud.findAccount(it)?.id ?: return mutableListOf() }
    return Cloud.sentShares().filter { to == null || it.recipientId == to }
        .mapTo(ArrayList()) { MySendSharedBean(it.id, it.sn, it.chlIndex, it.recipientId) }
}
