package unnamed

import android.widget.MediaController.MediaPlayerControl

/** What a player asks of its control bar. */
interface MediaControllerHost {
    fun showController()
    fun attachPlayer(playerControl: MediaPlayerControl)
    fun hideController()
    fun isVisible(): Boolean
    fun showWithTimeout(timeout: Int)
    fun updatePlayPause()
    fun setControllerEnabled(enabled: Boolean)
    fun onAttached()
}
