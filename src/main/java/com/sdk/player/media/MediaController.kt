/*
 * Shows an overlay playback controller inflated from a layout, and drives a MediaPlayerControl
 * from its buttons, seek bar and keys. show makes it visible, starts a main-thread SHOW_PROGRESS
 * loop that refreshes the time labels and bar every 100 ms while playing, and queues a FADE_OUT
 * that calls hide. Dragging the seek bar pauses that loop and seeks on release. Buttons, bar and
 * formatter are bound only in onFinishInflate. Until it has run, the null-safe calls skip those
 * views, but formatTime needs the formatter it creates.
 */
package com.sdk.player.media

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.MediaController.MediaPlayerControl
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import java.util.Formatter
import java.util.Locale
import unnamed.R

open class MediaController(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    private var context: Context? = null
    private var mediaPlayer: MediaPlayerControl? = null
    private var controllerView: View? = null
    private var ffwdButton: ImageButton? = null
    private var rewButton: ImageButton? = null
    private var nextButton: ImageButton? = null
    private var prevButton: ImageButton? = null
    private var pauseButton: ImageButton? = null
    private var progressBar: ProgressBar? = null
    private var durationLabel: TextView? = null
    private var currentTimeView: TextView? = null
    /**
     * Shared buffer behind mFormatter. formatTime clears it before each use, so every result must
     * be turned into a String before the next call.
     */
    var mFormatBuilder: StringBuilder? = null
    var mFormatter: Formatter? = null
    private var nextListener: OnClickListener? = null
    private var prevListener: OnClickListener? = null

    /**
     * Whether to show the next and previous buttons.
     */
    private var showNavButtons: Boolean = false
    /**
     * Whether to show the ff and rew buttons.
     */
    private var showSkipButtons: Boolean = false

    /**
     * Guards one-time setup in show and teardown in hide, so repeated calls only re-arm timers.
     */
    private var showing: Boolean = false
    /**
     * True during a seek bar drag. updateProgress returns early and the progress loop stops
     * rescheduling while it is set.
     */
    private var seeking: Boolean = false

    /**
     * Bound to the main looper, so FADE_OUT and SHOW_PROGRESS always run on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FADE_OUT -> {
                    hide()
                }
                SHOW_PROGRESS -> {
                    updateProgress()
                    // The loop continues only while visible, playing and not dragging. Once it
                    // stops, only show or the end of a drag starts it again.
                    if (!seeking && isShowing() && mediaPlayer?.isPlaying == true) {
                        val message = obtainMessage(SHOW_PROGRESS)
                        sendMessageDelayed(message, 100)
                    }
                }
            }
        }
    }

    private val mSeekListener = object : SeekBar.OnSeekBarChangeListener {
        // Null means the thumb was not moved by the user since the touch began, so release does no
        // seek.
        private var seekPosition: Long? = 0L

        override fun onStartTrackingTouch(bar: SeekBar) {
            // Holds the controller up for an hour (3,600,000 ms) while dragging, and stops the
            // progress loop so it cannot move the thumb under the finger. A release without a drag
            // leaves the seek target unset.
            show(3600000);
            seeking = true;
            seekPosition = null;
            handler.removeMessages(SHOW_PROGRESS);
        }

        override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
            if (!fromuser) {
                return;
            }
            // Maps the 0–1000 bar onto milliseconds; with a duration of 240000 and progress 250 it
            // gives 60000. The Long math keeps duration × progress from overflowing Int once a
            // stream passes about 35 minutes.
            var newposition = (mediaPlayer?.duration ?: return).toLong() * progress / 1000L
            seekPosition = newposition
            currentTimeView?.setText(formatTime(seekPosition!!.toInt()));
        }

        override fun onStopTrackingTouch(bar: SeekBar) {
            // Clears seeking first so the following updateProgress is not skipped, then seeks,
            // refreshes, re-arms the hide timeout and restarts the loop.
            seeking = false;
            seekPosition?.apply {
                mediaPlayer?.seekTo(toInt());
            }
            updateProgress();
            updatePausePlay();
            show(DEFAULT_TIMEOUT);
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }
    private val mPauseListener = OnClickListener { view ->
        Log.v("MediaController", "into the mPauseListener")
        doPauseResume();
        show(DEFAULT_TIMEOUT);
    }

    private val mRewListener = OnClickListener { view ->
        Log.v("MediaController", "into the mRew button");
        mediaPlayer?.apply {
            // Steps back by TIME_DELAY, so a position of 12000 seeks to 7000.
            var pos = currentPosition -
                    TIME_DELAY;
            seekTo(pos);
        }
        updateProgress();
        show(DEFAULT_TIMEOUT);
    }

    private val mFfwdListener = OnClickListener { view ->
        Log.v("MediaController", "into the mFfw button");
        mediaPlayer?.apply {
            // Steps forward by TIME_DELAY, so 12000 seeks to 17000.
            var pos = currentPosition +
                    TIME_DELAY;
            seekTo(pos);
        }
        updateProgress();
        show(DEFAULT_TIMEOUT);

    }

    init {
        this.context = context;
        // Skip buttons are shown by default. showNavButtons stays false, so next and previous are
        // hidden.
        showSkipButtons = true
        if (controllerView == null) {
            // With a null root, the layout root's layout_ attributes are dropped, and addView
            // applies the FrameLayout defaults.
            controllerView = LayoutInflater.from(context)
                .inflate(R.layout.media_controller, null)
        }
        addView(controllerView)
    }

    /**
     * Returns the current position in ms, or 0 when there is no player or a drag is in progress.
     */
    private fun updateProgress(): Int {
        if (mediaPlayer == null || seeking) {
            return 0;
        }
        var position = mediaPlayer!!.currentPosition;
        var duration = mediaPlayer!!.duration;
        // Adding 500 rounds to the nearest second for display, so 59600 ms shows as 01:00.
        var durationText = formatTime(duration+ 500)
        var currentText = formatTime(position + 500)
        durationLabel?.apply {
            setText(durationText);
        }
        currentTimeView?.apply {
            setText(currentText)
        }
        progressBar?.apply {
            if (duration > 0) {
                // Scales the position to the 0–1000 bar, so 60000 of 240000 gives 250.
                var pos = 1000L * position / duration;
                // When both labels already read the same, the bar is filled to max so the end does
                // not stop one step short.
                if (durationText == currentText) {
                    setProgress(max)
                } else {
                    progressBar?.progress = ((pos + 0.5).toInt())
                }
            }
            // Buffer percent is scaled ×10 to the bar range, so 45 gives 450. Anything above 90
            // fills the secondary bar.
            var percent = mediaPlayer!!.bufferPercentage;
            if (percent > 90) {
                progressBar?.secondaryProgress = (max);
            } else {
                progressBar?.secondaryProgress = (percent * 10);
            }
        }
        return position

    }

    /**
     * With no player, only the icon refresh runs.
     */
    private fun doPauseResume() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer!!.pause()
        } else {
            mediaPlayer?.start()
        }
        updatePausePlay()

    }

    open fun showDefault() {
        show(DEFAULT_TIMEOUT)
    }

    /**
     * The first call while hidden refreshes progress, focuses pause, disables unsupported buttons
     * and becomes visible. Every call then refreshes the icon, restarts the progress loop and
     * re-arms FADE_OUT.
     */
    open fun show(timeout: Int) {
        try {
            Log.e("MediaController", "show thread:" + Thread.currentThread())
            if (!showing) {
                updateProgress()
                pauseButton?.apply {

                    requestFocus()
                }
                disableUnsupportedButtons()
                showing = true
                visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        updatePausePlay()
        // Refresh the progress right away, then schedule auto-hide unless timeout is 0.
        handler.sendEmptyMessage(SHOW_PROGRESS)
        var msg = handler.obtainMessage(FADE_OUT)
        // A timeout of 0 means no new auto-hide is queued.
        if (timeout != 0) {
            handler.removeMessages(FADE_OUT)
            handler.sendMessageDelayed(msg, timeout.toLong())
        }
    }

    open fun hide() {
        Log.e("MediaController", "hide thread:" + Thread.currentThread());
        // Stops the progress loop and sets the view GONE. It does nothing when already hidden.
        if (showing) {
            try {
                handler.removeMessages(SHOW_PROGRESS)
            } catch (ex: IllegalArgumentException) {
                Log.w("MediaController", "already removed")
            }
            showing = false
            visibility = View.GONE
        }
    }

    /**
     * Splits ms into fields with integer division: 3725000 gives 1:02:05 and 65000 gives 01:05.
     * Uses mFormatBuilder!!, so it requires initControllerView to have run.
     */
    private fun formatTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        mFormatBuilder!!.setLength(0)
        return if (hours > 0) {
            mFormatter!!.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter!!.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    open fun updatePausePlay() {
        pauseButton?.apply {
            if (mediaPlayer?.isPlaying == true) {
                setImageResource(android.R.drawable.ic_media_pause)
            } else {
                setImageResource(android.R.drawable.ic_media_play)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var uniqueDown = false
        var keyCode = event.keyCode
        // Counts only the first ACTION_DOWN without repeats, so a held key or the ACTION_UP does
        // not toggle twice. Both are still consumed below.
        if (event.repeatCount == 0 && event.action == KeyEvent.ACTION_DOWN)
            uniqueDown = true
        when (keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_SPACE -> {

                if (uniqueDown) {
                    doPauseResume()
                    show(DEFAULT_TIMEOUT)
                    pauseButton?.apply {
                        requestFocus()
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (uniqueDown && mediaPlayer?.isPlaying == false) {
                    mediaPlayer!!.start()
                    updatePausePlay()
                    show(DEFAULT_TIMEOUT)
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (uniqueDown && mediaPlayer?.isPlaying == true) {
                    mediaPlayer!!.pause()
                    updatePausePlay()
                    show(DEFAULT_TIMEOUT)
                }
                return true
            }

            // These pass through without re-showing the controller.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_CAMERA -> {
                return super.dispatchKeyEvent(event)

            }
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU -> {
                if (uniqueDown)
                    hide()
                return true
            }
        }

        // Any other key re-shows the controller and is then handled normally.
        show(DEFAULT_TIMEOUT)
        return super.dispatchKeyEvent(event)
    }

    /**
     * Disable pause or seek buttons if the stream cannot be paused or seeked.
     */
    private fun disableUnsupportedButtons() {
        // Only disables buttons and never re-enables them. The !! calls expect a player to be set
        // once buttons are bound, since only IncompatibleClassChangeError is caught here.
        try {
            if (pauseButton != null && !mediaPlayer!!.canPause()) {
                pauseButton!!.isEnabled = false
            }
            if (rewButton != null && !mediaPlayer!!.canSeekBackward()) {
                rewButton!!.isEnabled = false
            }
            if (ffwdButton != null && !mediaPlayer!!.canSeekForward()) {
                ffwdButton!!.isEnabled = false
            }

        } catch (ex: IncompatibleClassChangeError) {
            // Ignored: the player does not support these queries.
        }
    }

    /**
     * Binds the child views of the inflated layout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        controllerView?.apply {
            initControllerView(this)
        }

    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        // Reports this base class name to accessibility services, even for subclasses.
        event.setClassName(MediaController::class.java.getName());

    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.setClassName(MediaController::class.java.getName());

    }

    /**
     * Any touch re-shows the controller and is consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        show(DEFAULT_TIMEOUT);
        return true;
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        show(DEFAULT_TIMEOUT)
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        pauseButton?.apply {
            setEnabled(enabled)
        }
        ffwdButton?.apply {
            setEnabled(enabled)
        }
        rewButton?.apply {
            setEnabled(enabled)
        }
        nextButton?.apply {
            // Next and previous enable only when a listener exists.
            setEnabled(enabled && nextListener != null)
        }
        prevButton?.apply {
            setEnabled(enabled && prevListener != null)
        }
        progressBar?.apply {
            setEnabled(enabled)
        }
        // Runs after the enables above, so unsupported pause or seek stays off even when enabled
        // is true.
        disableUnsupportedButtons()
        super.setEnabled(enabled)
    }

    private fun initControllerView(v: View) {
        // Each cast throws if its id is missing from the layout, because findViewById then returns
        // null.
        this.pauseButton = v.findViewById<View>(R.id.pause) as ImageButton
        pauseButton?.apply {
            requestFocus()
            setOnClickListener(mPauseListener)
        }

        this.ffwdButton = v.findViewById<View>(R.id.ffwd) as ImageButton
        ffwdButton?.apply {
            Log.v("MediaController", "into the mFfwdButton.setOnClickListener");
            setOnClickListener(mFfwdListener)
            val visibility = if (showSkipButtons) View.VISIBLE else View.GONE
            setVisibility(visibility)
        }

        this.rewButton = v.findViewById<View>(R.id.rew) as ImageButton
        rewButton?.apply {
            Log.v("MediaController", "into the mRewButton.setOnClickListener");
            setOnClickListener(mRewListener)
            val visibility = if (showSkipButtons) View.VISIBLE else View.GONE
            setVisibility(visibility)
        }
        this.nextButton = v.findViewById<View>(R.id.next) as ImageButton
        nextButton?.apply {
            if (!showNavButtons) {
                setVisibility(View.GONE)
            }
        }
        this.prevButton = v.findViewById<View>(R.id.prev) as ImageButton
        prevButton?.apply {
            if (!showNavButtons) {
                setVisibility(View.GONE);
            }
        }
        progressBar = v.findViewById<View>(R.id.mediacontroller_progress) as ProgressBar
        progressBar?.apply {
            if (this is SeekBar) {
                setOnSeekBarChangeListener(mSeekListener)
            }
            // The 0–1000 scale that updateProgress and onProgressChanged both assume.
            max = 1000
        }

        durationLabel = v.findViewById<View>(R.id.time) as TextView
        currentTimeView = v.findViewById<View>(R.id.time_current) as TextView
        mFormatBuilder = StringBuilder()
        // The default locale decides the digits the time labels use.
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        updateNavButtons()
    }

    private fun updateNavButtons() {
        // The listeners start null, so next and previous start disabled.
        nextButton?.apply {
            setOnClickListener(nextListener);
            var enabled = nextListener != null;
            setEnabled(enabled);
        }
        prevButton?.apply {
            setOnClickListener(prevListener); // 默认为null
            var enabled = prevListener != null;
            setEnabled(enabled);
        }
    }

    /**
     * Refreshes only the icon. Progress and unsupported-button checks wait for the next show.
     */
    fun setMediaPlayer(player: MediaPlayerControl?) {
        this.mediaPlayer = player
        updatePausePlay()
    }

    companion object {
        /**
         * DEFAULT_TIMEOUT and TIME_DELAY are in ms. FADE_OUT and SHOW_PROGRESS are handler message
         * codes.
         */
        private const val DEFAULT_TIMEOUT = 3000
        private const val FADE_OUT = 1
        private const val SHOW_PROGRESS = 2
        private const val TIME_DELAY = 5000
    }

    /**
     * Reports the tracked flag, which changes only in show and hide.
     */
    fun isShowing(): Boolean {
        return showing;
    }


}
