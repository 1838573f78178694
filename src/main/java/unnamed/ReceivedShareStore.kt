package unnamed

import com.beldevo.user.model.bean.MyReceiveSharedBean

/** The shares this account has received, as last loaded from the cloud. */
object ReceivedShareStore {
    private val shares = ArrayList<MyReceiveSharedBean>()
    /** Counts the changes, so that what is built from the shares knows when to build again. */
    var version = 0
        private set

    @Synchronized
    fun setShares(list: List<MyReceiveSharedBean>) {
        shares.clear()
        shares.addAll(list)
        version++
    }

    /** The shares of one device. */
    @Synchronized
    fun getShares(sn: String?): List<MyReceiveSharedBean> = shares.filter { it.sn == sn }

    @Synchronized
    fun removeShares(sn: String?) {
        shares.removeAll { it.sn == sn }
        version++
    }

    @Synchronized
    fun getAll(): List<MyReceiveSharedBean> = ArrayList(shares)
}
