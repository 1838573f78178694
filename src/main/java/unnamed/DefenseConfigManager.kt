package unnamed

/**
 * Each device's defense configuration as the device last gave it: the armed channels and sensors,
 * each node ("channel:1", "sensor:2") with the ids it links. Requests go to the device over its
 * connection and return at once: -3 without a device id or node, -1 for a device the app has no
 * connection to, -2 while that connection is down, else 0; the device's answer then comes on the
 * bus: 65622 configuration, 65623 delete, 65624 add or link saved (eventParam 0).
 */
object DefenseConfigManager {
    private class Config(val nodes: Map<String, Set<String>>, val channels: List<String>, val sensors: List<String>)

    private val configs = HashMap<String, Config>()
    /** The device whose configuration was asked for last; the link page shows its items. */
    private var current = ""

    fun requestDefenseConfig(devId: String): Int = send(devId, 65622) { current = devId }

    fun deleteDefenseItem(devId: String, type: String, nodeId: String): Int =
        if (nodeId.isEmpty()) -3 else send(devId, 65623) { it.setDefense(nodeId, null) }

    fun addDefenseItems(devId: String, type: String, ids: List<String>): Int =
        send(devId, 65624) { client -> ids.forEach { client.setDefense(it, emptySet()) } }

    fun saveDefenseConfig(devId: String?, type: String?, nodeId: String?, ids: ArrayList<String>): Int =
        if (nodeId.isNullOrEmpty()) -3 else send(devId, 65624) { it.setDefense(nodeId, ids) }

    /** The armed channels or sensors of the device, in the order the device keeps them. */
    fun getDefenseItems(devId: String, type: String): ArrayList<DefenseChnOrSensorItem> {
        val config = configs[devId] ?: return arrayListOf()
        return config.nodes.keys.filter { it.startsWith("$type:") }
            .mapTo(ArrayList()) { DefenseChnOrSensorItem(type, it, nameOf(config, it)) }
    }

    fun getChannelAddItems(devId: String): List<DefenseAddItem> = addItems(devId, "channel") { it.channels }

    fun getSensorAddItems(devId: String): List<DefenseAddItem> = addItems(devId, "sensor") { it.sensors }

    /** The channels that a channel node can link: the device's other channels, checked when linked. */
    fun loadChannelItems(nodeId: String?): List<DefenseDetailItem> = linkItems(nodeId)

    /** The devices (the cameras on the channels) that a sensor node can set off, checked when linked. */
    fun loadDeviceItems(nodeId: String?): List<DefenseDetailItem> = linkItems(nodeId)

    private fun linkItems(nodeId: String?): List<DefenseDetailItem> {
        val config = configs[current] ?: return emptyList()
        val linked = config.nodes[nodeId].orEmpty()
        return config.channels.indices.map { "channel:${it + 1}" }.filter { it != nodeId }.map { id ->
            DefenseDetailItem().apply { title = nameOf(config, id); info = DefenseDetailItem.Info(id, id in linked) }
        }
    }

    private fun addItems(devId: String, type: String, names: (Config) -> List<String>): List<DefenseAddItem> {
        val config = configs[devId] ?: return emptyList()
        return names(config).indices.map { "$type:${it + 1}" }.filter { it !in config.nodes }
            .map { DefenseAddItem(nameOf(config, it), DefenseAddItem.Info(it)) }
    }

    private fun nameOf(config: Config, id: String): String {
        val index = id.substringAfter(':').toInt() - 1
        return (if (id.startsWith("channel:")) config.channels else config.sensors).getOrElse(index) { id }
    }

    /** Does [work] on the device, keeps the configuration it then has and posts its answer as [event]. */
    private inline fun send(devId: String?, event: Int, work: (ServerClient) -> Unit): Int {
        if (devId.isNullOrEmpty()) return -3
        val client = DeviceRepository.getDevice(devId, false)?.serverClient ?: return -1
        if (!client.isConnected()) return -2
        work(client)
        configs[devId] = Config(client.getDefenseConfig(), client.getChannelNames(), client.getSensorNames())
        EventBus.getInstance().post(RxBusEvent().setType(event).setEventParam(0))
        return 0
    }
}
