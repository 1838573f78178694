/*
 * Wraps the base media controller so that the host interface's calls reach the base show, hide,
 * player and enable methods, and so that a VisibilityCallback hears about showing, hiding and
 * attachment. Only showController and the hide paths notify the callback. showWithTimeout, and the
 * touches and keys handled in the base class, call show without reaching it. Setting the callback
 * syncs it with the current showing state right away.
 */
package com.sdk.player.media

import android.content.Context
import android.util.AttributeSet
import android.widget.MediaController.MediaPlayerControl
import unnamed.MediaControllerHost

class AndroidMediaController(context: Context, attrs: AttributeSet?) :
    MediaController(context, attrs), MediaControllerHost {

    /**
     * Receives the visibility changes; hide() can arrive when the controller was already hidden,
     * because the base hide skips its work but the notification still runs.
     */
    interface VisibilityCallback {
        fun onAttached()
        fun hide()
        fun show()
    }

    private var visibilityCallback: VisibilityCallback? = null

    init {
        init(context)
    }

    fun init(context: Context?) {
    }

    /**
     * Shows with the base default timeout, then tells the callback.
     */
    override fun showController() {
        super.showDefault()

        visibilityCallback?.apply {
            show()
        }

    }

    override fun attachPlayer(playerControl: MediaPlayerControl) {
        super.setMediaPlayer(playerControl)
    }

    override fun hideController() {
        // Calls the base hide() rather than this override, so the callback hears hide() only
        // once.
        super.hide()

        visibilityCallback?.apply {
            hide()
        }
    }

    override fun isVisible(): Boolean {
        return super.isShowing()
    }

    override fun showWithTimeout(timeout: Int) {
        super.show(timeout)
    }

    override fun updatePlayPause() {
        super.updatePausePlay()
    }

    /**
     * FADE_OUT in the base handler calls hide() through this override, so auto-hide also reaches
     * the callback.
     */
    override fun hide() {
        super.hide()

        visibilityCallback?.apply {
            hide()
        }
    }

    override fun setControllerEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    override fun onAttached() {
        visibilityCallback?.apply {
            onAttached()
        }
    }

    /**
     * Replaying the current state means a callback set after the controller appeared still starts
     * out in step.
     */
    fun setVisibilityCallback(callback: VisibilityCallback?) {
        visibilityCallback = callback
        if (isShowing()) {
            visibilityCallback?.show()
        } else {
            visibilityCallback?.hide()
        }
    }
}
