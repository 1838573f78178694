package unnamed

/** Plays a connected device's live channels, at most nine at a time as the preview shows them. */
class DevicePlayer(private val client: ServerClient) {
    fun play() {
        client.startLive((1..minOf(client.getChannelCount(), 9)).toList())
    }
}
