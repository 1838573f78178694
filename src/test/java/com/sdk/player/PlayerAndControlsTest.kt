/*
 * Exercises the player's media controller and a few skin widgets inside a bare Robolectric
 * activity. Views are built directly from attribute sets and put into the activity's layout with
 * place. Because nothing is inflated, MediaController.onFinishInflate is invoked reflectively so
 * the controller sets up its child views. Player is an in-memory MediaPlayerControl with a fixed
 * two-minute duration, and the tests read its position and playing flag after each click. Each
 * test idles the main looper after showing the controller so the controller's posted work runs.
 */
package com.sdk.player

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.MediaController.MediaPlayerControl
import android.widget.SeekBar
import android.widget.TextView
import com.beldevo.configure.ComboItem
import com.beldevo.skin.ClickImageView
import com.beldevo.skin.DialogSpinner
import com.beldevo.superliveplus.R
import com.sdk.player.media.AndroidMediaController
import com.sdk.player.media.MediaController
import com.sdk.player.service.MediaPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerAndControlsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Created once per test instance; every call to place replaces its content view.
     */
    private val screen by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Places the view in the screen's layout, as inflating a layout would. */
    private fun <T : View> place(view: T): T = view.also {
        // The view fills the width and is 200 pixels high, so it has a nonzero size in a laid-out
        // hierarchy.
        screen.setContentView(FrameLayout(screen).apply { addView(view, FrameLayout.LayoutParams(MATCH_PARENT, 200)) })
    }

    /**
     * The duration is fixed at 120_000 ms and buffering at 50 percent; position and playing are
     * mutable so the controller's seeks and pauses can be read back.
     */
    class Player(var position: Int, var playing: Boolean = true) : MediaPlayerControl {
        override fun start() { playing = true }
        override fun pause() { playing = false }
        override fun getDuration() = 120_000
        override fun getCurrentPosition() = position
        override fun seekTo(pos: Int) { position = pos }
        override fun isPlaying() = playing
        override fun getBufferPercentage() = 50
        override fun canPause() = true
        override fun canSeekBackward() = true
        override fun canSeekForward() = true
        override fun getAudioSessionId() = 0
    }

    @Test
    fun controllerDrivesThePlayerAndTellsItsCallback() {
        val controller = place(AndroidMediaController(screen, Robolectric.buildAttributeSet().build()))
        // onFinishInflate is protected, so it is called by reflection; inflation would normally
        // call it, and it is what sets up the buttons and seek bar that the test reads and clicks.
        MediaController::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(controller)
        val heard = mutableListOf<String>()
        // Records the callback's calls in the order they arrive, for the final comparison.
        controller.setVisibilityCallback(object : AndroidMediaController.VisibilityCallback {
            override fun onAttached() { heard += "attached" }
            override fun hide() { heard += "hide" }
            override fun show() { heard += "show" }
        })
        val player = Player(30_000)
        controller.attachPlayer(player)
        controller.showController(); idle()
        assertTrue(controller.isVisible() && controller.visibility == View.VISIBLE)
        // 30_000 ms formats as 00:30 and the 120_000 ms duration as 02:00.
        assertEquals("00:30" to "02:00", controller.findViewById<TextView>(R.id.time_current).text to controller.findViewById<TextView>(R.id.time).text)
        val bar = controller.findViewById<SeekBar>(R.id.mediacontroller_progress)
        // The bar uses a 0 to 1000 scale: 30_000 / 120_000 = 0.25 gives 250, and 50 percent
        // buffering gives 500 for the secondary progress.
        assertEquals(250 to 500, bar.progress to bar.secondaryProgress)

        controller.findViewById<ImageButton>(R.id.ffwd).performClick()
        // Fast-forward adds 5_000 ms (30_000 to 35_000), and rewind then takes the same amount
        // off.
        assertEquals(35_000, player.position)
        controller.findViewById<ImageButton>(R.id.rew).performClick()
        assertEquals(30_000, player.position)
        val seek = shadowOf(bar).onSeekBarChangeListener
        // A user drag to 500 of 1000 seeks to half of 120_000 ms, which is 60_000.
        seek.onStartTrackingTouch(bar); seek.onProgressChanged(bar, 500, true); seek.onStopTrackingTouch(bar)
        assertEquals(60_000, player.position)
        controller.findViewById<ImageButton>(R.id.pause).performClick()
        assertFalse(player.playing)

        // After 3 seconds of looper time with no interaction the controller hides itself; the
        // callback heard a hide before the show as well as this timed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertFalse(controller.isVisible())
        assertEquals(View.GONE, controller.visibility)
        assertEquals(listOf("hide", "show", "hide"), heard)
    }

    /** An AndroidMediaController inflated into the screen's layout, as a layout would give it. */
    private fun controller() = place(AndroidMediaController(screen, Robolectric.buildAttributeSet().build())).also {
        // Calls the protected onFinishInflate that inflation would call, as in the first test.
        MediaController::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(it)
    }

    @Test
    fun aTouchOrKeyBeforeThePlayerIsAttachedWaitsForIt() {
        val controller = controller()
        // A touch, a play/pause key and both seek buttons before any player is attached must not
        // throw, and must not toggle the player attached afterwards, which stays paused.
        controller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        controller.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)); idle()
        controller.findViewById<ImageButton>(R.id.ffwd).performClick()
        controller.findViewById<ImageButton>(R.id.rew).performClick()
        val player = Player(30_000, playing = false)
        controller.attachPlayer(player)
        controller.showController(); idle()
        assertTrue(controller.isVisible())
        assertFalse(player.playing)
    }

    @Test
    fun aCallbackCanBeCleared() {
        val controller = controller()
        // A null callback is accepted, and showing the controller still works without one.
        controller.setVisibilityCallback(null)
        controller.attachPlayer(Player(30_000))
        controller.showController(); idle()
        assertTrue(controller.isVisible())
    }

    @Test
    fun aSeekBarTapWithoutADragKeepsThePlace() {
        val controller = controller()
        val player = Player(30_000)
        controller.attachPlayer(player)
        controller.showController(); idle()
        val bar = controller.findViewById<SeekBar>(R.id.mediacontroller_progress)
        val seek = shadowOf(bar).onSeekBarChangeListener
        // Starting and stopping tracking with no progress change in between leaves the position at
        // 30_000, so only a drag seeks.
        seek.onStartTrackingTouch(bar); seek.onStopTrackingTouch(bar)
        assertEquals(30_000, player.position)
    }

    @Test
    fun playerServiceStartsAndHasNoPlayerYet() {
        // start launches the service with an intent whose component resolves to
        // MediaPlayerService, and no player exists until one is set.
        MediaPlayerService.start(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(MediaPlayerService::class.java.name, app.packageManager.getServiceInfo(started.component!!, 0).name)
        assertNull(MediaPlayerService.getPlayer())
    }

    @Test
    fun clickImageShowsOffOnAndDisabled() {
        // All three states use plain colours, so the state shown can be read from
        // ColorDrawable.color.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.srcOff, "@android:color/black")
            .addAttribute(R.attr.srcOn, "@android:color/white").addAttribute(R.attr.srcDisable, "@android:color/darker_gray").build()
        val view = place(ClickImageView(screen, attrs))
        val color = { (view.drawable as ColorDrawable).color }
        // Before any click the off drawable, black, is shown.
        assertEquals(0xFF000000.toInt(), color())
        var selected: Boolean? = null
        view.setOnSelectListener { _, checked -> selected = checked }
        view.performClick()
        // A click switches to the on drawable, white, and reports checked = true to the select
        // listener.
        assertEquals(0xFFFFFFFF.toInt() to true, color() to selected)
        view.isEnabled = false
        // While disabled the view shows the disabled colour; enabling it again restores the on
        // drawable and the checked state is kept.
        assertEquals(screen.getColor(android.R.color.darker_gray), color())
        view.isEnabled = true
        assertEquals(0xFFFFFFFF.toInt() to true, color() to view.checked)
    }

    /**
     * Each item's value is its position in the list.
     */
    private fun items(vararg texts: String) = texts.mapIndexed { i, t -> ComboItem().apply { text = t; value = i } }

    @Test
    fun dialogSpinnerInALayoutShowsTheChoice() {
        val spinner = place(DialogSpinner(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.titleText, "Channel").build()))
        assertEquals("Channel", spinner.titleView.text)
        spinner.setValues(items("Front", "Garden", "Garage"))
        // Tapping the row opens the choice dialog; in single choice, clicking an item sets the
        // value text and closes the dialog.
        spinner.rowView.performClick()
        assertTrue(spinner.dialog.isShowing)
        spinner.adapter.getView(1, null, spinner.listView).performClick()
        assertEquals("Garden", spinner.valueView.text)
        assertFalse(spinner.dialog.isShowing)

        // In multiple choice, items toggle without closing the dialog; dismissing it writes the
        // chosen texts, joined by commas in list order.
        spinner.setMultipleChoice(true)
        spinner.rowView.performClick()
        spinner.adapter.getView(0, null, spinner.listView).performClick()
        spinner.adapter.getView(2, null, spinner.listView).performClick()
        spinner.dialog.dismiss(); idle()
        assertEquals("Front,Garage", spinner.valueView.text)
    }
}
