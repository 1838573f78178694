package unnamed

/** The players of the devices that are connected, by device id. */
object PlayerRegistry {
    private val players = HashMap<String, DevicePlayer>()

    fun findPlayer(devId: String?): DevicePlayer? = players[devId]

    fun register(devId: String, player: DevicePlayer) {
        players[devId] = player
    }

    fun clear() = players.clear()
}
