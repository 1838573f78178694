package unnamed

import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.DeviceDefine.CloudUpgrade.UpdateStatusType

/** The app's connection to one device: logs in to it, asks it for its channels' streams, sends it commands and follows its firmware upgrade. */
class ServerClient(val sn: String) {
    private var camera: Camera? = null
    private var listener: DeviceInfoView? = null
    private val listeners = CopyOnWriteArrayList<ServerListener>()
    private val update = UpdateInfo()

    /** The device's firmware as it reports it, null while not logged in. */
    val updateInfo: UpdateInfo?
        get() = camera?.let { c ->
            update.apply { currentVersion = c.version; newVersion = c.newVersion; content = c.updateNotes }
        }

    /** Logs in; 0 when the device took the user and password, else the device's error. */
    fun login(user: String?, password: String?): Int {
        val device = Cameras.get(sn) ?: return Camera.UNKNOWN
        val result = device.login(user, password)
        camera = if (result == Camera.OK) device else null
        return result
    }

    fun isConnected(): Boolean = camera?.online == true

    /** The device's channel count, 0 while not connected. */
    fun getChannelCount(): Int = camera?.channelNames?.size ?: 0

    fun startLive(channels: List<Int>) {
        camera?.liveChannels?.addAll(channels)
    }

    fun setListener(listener: DeviceInfoView?) {
        this.listener = listener
    }

    /** Sends a command to the device; its XML reply goes to the listener (errCode -1 and no reply while not logged in). */
    fun sendCommand(cmd: String, param: String?, @Suppress("UNUSED_PARAMETER") channel: String?, @Suppress("UNUSED_PARAMETER") extra: Any?) {
        val reply = camera?.command(cmd, param)
        listener?.onCommandResponse(cmd, if (reply == null) -1 else 0, reply)
    }

    fun addListener(listener: ServerListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ServerListener) {
        listeners.remove(listener)
    }

    /** Asks the device where its cloud upgrade stands; the listeners hear 12321. An offline device never answers. */
    fun checkCloudUpgrade() = answerUpgrade(12321)

    /** Asks the device to upgrade: bus event 65637 says whether it can (a newer version is offered), for the device's id. */
    fun checkUpdate() {
        val device = camera?.takeIf { it.online } ?: return
        update.isPending = true
        EventBus.getInstance().post(RxBusEvent().setType(65637).setEventParam(device.newVersion.isNotEmpty())
            .setEventParamEx(DeviceRepository.getDevice(sn, false)?.devId ?: sn))
    }

    fun startDownload() {
        camera?.takeIf { it.online }?.startDownload()
    }

    /** Asks the device how far its download has come; the listeners hear 12304. */
    fun updateDownloadProgress() = answerUpgrade(12304)

    private fun answerUpgrade(code: Int) {
        val device = camera?.takeIf { it.online } ?: return
        val item = DeviceRepository.getDevice(sn, false) ?: return
        val progress = if (code == 12304) device.pollDownload() else device.downloadProgress
        item.hasCloudInfo = true
        item.progress = maxOf(progress, 0)
        item.cloudStatus = when {
            progress == -2 -> UpdateStatusType.DownloadFail
            progress == 100 -> UpdateStatusType.install
            progress >= 0 -> UpdateStatusType.Downloading
            device.newVersion.isNotEmpty() -> UpdateStatusType.newVersion
            else -> UpdateStatusType.normal
        }.getType()
        listeners.forEach { it.onItemUpdated(item, code) }
    }

    /** The device's channel names (channel i + 1 at i) and its sensors' names (sensor i + 1 at i). */
    fun getChannelNames(): List<String> = camera?.channelNames?.toList() ?: emptyList()

    fun getSensorNames(): List<String> = camera?.sensors?.toList() ?: emptyList()

    /** The device's defense configuration: each armed node ("channel:1", "sensor:2") with the ids it links. */
    fun getDefenseConfig(): Map<String, Set<String>> = camera?.defense?.mapValues { it.value.toSet() } ?: emptyMap()

    /** Arms [node] with the ids it links, or disarms it when [links] is null. */
    fun setDefense(node: String, links: Collection<String>?) {
        val device = camera ?: return
        if (links == null) device.defense.remove(node) else device.defense[node] = links.toMutableSet()
    }

    fun disconnect() {
        camera?.liveChannels?.clear()
        camera = null
    }
}
