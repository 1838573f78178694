package unnamed

import android.content.Context
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean

/**
 * The account's devices: its own, as the cloud's device list last gave them, and those shared
 * with it, from the received shares; with their channels and the state of the app's connections.
 */
object DeviceRepository {
    private val own = LinkedHashMap<String, DeviceInfo>()
    private val shared = LinkedHashMap<String, DeviceInfo>()
    private var sharesVersion = -1

    /** Start-up's calls; the repository fills itself from the cloud's lists, so there is nothing to set up. */
    fun init() {
    }

    @Suppress("UNUSED_PARAMETER")
    fun register(context: Context) {
    }

    /** The app is back in the foreground; the devices answer as they are, so there is nothing to wake. */
    @Suppress("UNUSED_PARAMETER")
    fun wakeUpDevices(context: Context?, listener: Any?) {
    }

    /**
     * The device whose serial number, id or search address is [id]. [refresh] is a flag its
     * callers pass; the repository answers from what it holds either way.
     */
    @Synchronized
    fun getDevice(id: String?, @Suppress("UNUSED_PARAMETER") refresh: Boolean): DeviceInfo? {
        if (id.isNullOrEmpty()) return null
        return getDevices(true, true, true).firstOrNull { it.sn == id || it.devId == id || it.address == id }
    }

    /** The own devices, the shared ones, or both, in the cloud's order; [local] is not used. */
    @Synchronized
    fun getDevices(own: Boolean, shared: Boolean, @Suppress("UNUSED_PARAMETER") local: Boolean): List<DeviceInfo> {
        syncShared()
        return (if (own) this.own.values.toList() else emptyList()) + (if (shared) this.shared.values else emptyList())
    }

    /** Takes the cloud's list of own devices; devices no longer on it are dropped. */
    @Synchronized
    fun saveDeviceList(bean: GetDeviceListBean) {
        val old = HashMap(own)
        own.clear()
        sharesVersion = -1
        for (record in bean.records ?: emptyList()) {
            val sn = record.sn ?: continue
            val device = old[sn] ?: DeviceInfo().apply { this.sn = sn; devId = sn }
            device.name = record.devName.ifEmpty { record.name }
            device.deviceType = record.type ?: 0
            device.maxShareCount = record.maxShareNum?.toIntOrNull() ?: 0
            own[sn] = device
        }
    }

    /**
     * Shared devices follow the received shares: one device per serial number, named and channelled
     * by its shares each time they are loaded again.
     */
    private fun syncShared() {
        if (sharesVersion == ReceivedShareStore.version) return
        sharesVersion = ReceivedShareStore.version
        val bySn = ReceivedShareStore.getAll().filter { it.sn !in own }.groupBy { it.sn }
        shared.keys.retainAll(bySn.keys)
        for ((sn, shares) in bySn) {
            val device = shared.getOrPut(sn) { DeviceInfo().apply { this.sn = sn; devId = sn; isShare = true } }
            device.name = shares[0].devName
            device.deviceType = shares[0].devType
            device.channels = ArrayList(shares.mapIndexed { i, s ->
                ChannelInfo().apply { key = ChannelKey.create(); key.index = s.chlIndex; username = s.chlName; number = i + 1; index = s.chlIndex }
            })
            device.channelCount = shares.size
        }
    }

    @Synchronized
    fun setChannels(sn: String?, channels: List<ChannelInfo>) {
        (own[sn] ?: shared[sn])?.let { it.channels = ArrayList(channels); it.channelCount = channels.size }
    }

    @Synchronized
    fun setDeviceName(sn: String?, name: String?) {
        getDevice(sn, false)?.name = name ?: ""
    }

    @Synchronized
    fun setOnline(sn: String?, online: Boolean) {
        getDevice(sn, false)?.let { it.isConnected = online; if (!online) it.isLogin = false }
    }

    @Synchronized
    fun setLoginResult(sn: String?, result: Int) {
        getDevice(sn, false)?.loginResult = result
    }

    @Synchronized
    fun setConnectState(connected: Boolean, sn: String?, connecting: Boolean) {
        getDevice(sn, false)?.let { it.isConnected = connected; it.isConnecting = connecting }
    }

    @Synchronized
    fun getConnectCount(): Int = getDevices(true, true, true).count { it.isConnected }

    /** 1 while the app is connected to the device, else 0. */
    @Synchronized
    fun getDeviceStatus(info: DeviceInfo): Int = if (info.isConnected) 1 else 0

    /**
     * Logs in to the device with its user and password; once in, its player starts when [play].
     * The listener (the main screen) hears how it went if it is a DeviceEventListener.
     * The two flags before it are the callers'; a connection here has no use for them.
     */
    @Suppress("UNUSED_PARAMETER")
    fun connectDevice(context: Context?, listener: Any?, info: DeviceInfo,
                      flag1: Boolean, flag2: Boolean, play: Boolean) {
        val client = info.serverClient ?: ServerClient(info.sn).also { info.serverClient = it }
        val result = client.login(info.user, info.password)
        synchronized(this) {
            info.loginResult = result
            info.isLogin = result == 0
            info.isConnected = result == 0
            info.isConnecting = false
            if (result == 0) info.channelCount = maxOf(info.channelCount, client.getChannelCount())
        }
        if (result == 0) {
            val player = DevicePlayer(client)
            PlayerRegistry.register(info.devId, player)
            if (play) player.play()
        }
        (listener as? DeviceEventListener)?.onDeviceMessage(info.pageView, info, if (result == 0) 0 else 1)
    }

    /** Ends every connection, as when the app gives up connections to stay under the client limit. */
    @Synchronized
    fun releaseConnections() {
        for (device in getDevices(true, true, true)) {
            device.serverClient?.disconnect()
            device.isConnected = false
            device.isLogin = false
        }
        PlayerRegistry.clear()
    }

    /** Tells the main screen that the device list changed; [what] says how. */
    @Suppress("UNUSED_PARAMETER")
    fun notifyDeviceChanged(context: Context?, listener: Any?, all: Boolean, what: Int) {
        (listener as? DeviceEventListener)?.onDeviceUpdate(null, what)
    }

    /** A name for a device being added: "Device n", the first n that no device in the list has. */
    @Synchronized
    fun createDeviceName(): String {
        val names = getDevices(true, true, true).map { it.name }
        return generateSequence(1) { it + 1 }.map { "Device $it" }.first { it !in names }
    }

    /** A serial number can't be added when the account already has that device, own or shared. */
    fun isUnavailable(sn: String?): Boolean = getDevice(DeviceSnUtils.normalize(sn), false) != null
}
