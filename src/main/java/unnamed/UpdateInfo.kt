package unnamed

/** A device's firmware: the version it runs, the newer one the cloud offers ("" for none) and its notes. */
class UpdateInfo {
    var currentVersion: String? = null
    var newVersion: String? = null
    var content: String? = null
    /** An update was asked for (ServerClient.checkUpdate) and has not ended yet. */
    var isPending = false
}
