/*
 * Fetches every received share from the cloud, cuts one page out of them and maps each share into
 * a MyReceiveSharedBean for the callback; a cloud error goes to onSharesFailed instead, with
 * hasNotice 0.
 */
package unnamed

import com.beldevo.standin.Cloud
import com.beldevo.standin.CloudError
import com.beldevo.user.model.bean.MyReceiveSharedBean

/** Loads the shares this account has received from the cloud, a page at a time. */
class ReceivedSharePresenter(private val callback: ReceivedShareContract.Callback) {
    /** Pages count from 1. */
    fun requestShares(page: Int, size: Int) {
        val shares = try {
            Cloud.receivedShares()
        } catch (e: CloudError) {
            callback.onSharesFailed(e.code, 0, e.message)
            return
        }
        // Paging is done here on the full list: page 2 of size 10 drops the first 10 and keeps the
        // next 10, and a page past the end gives an empty list.
        callback.onSharesLoaded(shares.drop((page - 1) * size).take(size).map { s ->
            MyReceiveSharedBean().apply {
                id = s.id
                sn = s.sn
                chlIndex = s.chlIndex
                chlName = Cloud.channels(s.sn).firstOrNull { it.first == s.chlIndex }?.second ?: ""
                devName = s.remark
                devType = Cloud.bindings[s.sn]?.type ?: 0
                ownerRemark = Cloud.accountName(s.ownerId)
                createTime = s.createTime.toString()
                auth = s.auth
                status = s.status
            }
        })
    }
}
