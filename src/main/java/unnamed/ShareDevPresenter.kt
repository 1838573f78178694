package unnamed

/** Ends shares in the cloud: all of a device's shares to this account, or one share. */
class ShareDevPresenter(private val callback: ShareManager.Callback) {
    fun exitShare(ids: ArrayList<String>) =
        DeviceManageModel().cancelShares(ids, later({ code, msg -> callback.onFailure("cancelShares", code, msg) }) {
            callback.onSuccess(ids)
        })

    /** [type] is the callers' (0: a share received); the cloud ends a share that either side asks to end. */
    fun cancelShare(@Suppress("UNUSED_PARAMETER") type: Int, id: String) = exitShare(arrayListOf(id))
}
