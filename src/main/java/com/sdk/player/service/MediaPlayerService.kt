/*
 * Android service with no binding, since onBind returns null; its companion keeps one process-wide
 * player reference and starts the service through an explicit intent.
 */
package com.sdk.player.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import tv.danmaku.ijk.media.player.IMediaPlayer

class MediaPlayerService : Service() {

    companion object {
        private var sharedPlayer: IMediaPlayer? = null

        fun getPlayer(): IMediaPlayer? {
            return getSharedPlayer()
        }

        private fun getSharedPlayer(): IMediaPlayer? {
            return sharedPlayer
        }

        fun start(context: Context) {
            // Uses startService, so the service runs as a started, not bound, service.
            context.startService(createIntent(context))
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context, MediaPlayerService::class.java)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
