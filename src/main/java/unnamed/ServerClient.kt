package unnamed

import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras

/** The app's connection to one device: logs in to it and asks it for its channels' streams. */
class ServerClient(val sn: String) {
    private var camera: Camera? = null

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

    fun disconnect() {
        camera?.liveChannels?.clear()
        camera = null
    }
}
