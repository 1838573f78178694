package unnamed

/** Hears a device connection (ServerClient.addListener); onItemUpdated carries the device's answers by code. */
interface ServerListener {
    fun onItemUpdated(item: DeviceInfo, code: Int)
    fun onListReceived(list: List<ServerItem>?, s: String?)
    fun onMessage(s: String?, code: Int)
    fun onStateChanged(client: ServerClient?, item: DeviceInfo?, state: Int)
}
