/*
 * Robolectric tests of the gesture-lock screens, reached through their router paths. They cover
 * the home screen, creating and confirming a pattern, modifying or clearing it from the setting
 * screen, unlocking, and the forgot flow that logs in to a device. Patterns are drawn by sending
 * touch events across the pad's 3x3 grid. The stored value is read through AppConfig.globalItem
 * and compared with PasswordEncoder's encoding of the dot digits.
 */
package com.beldevo.gesture

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.Postcard
import com.beldevo.skin.GesturePassWordView
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig
import unnamed.ColorRes
import unnamed.DeviceLoginLayout
import unnamed.IdRes
import unnamed.PasswordEncoder
import unnamed.RouterHelper
import unnamed.StringRes

@RunWith(RobolectricTestRunner::class)
class GestureTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun noGesture() {
        // Every test starts with the gesture off. Tests that need a stored gesture set it
        // themselves.
        AppConfig.gestureEnabled = false
        // ARouter keeps the context of its first init, an earlier test's app: it starts screens on this one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Navigates as the app does and opens the screen that navigation started. */
    private fun open(path: String, extras: Postcard.() -> Postcard = { this }): Activity {
        // extras lets the caller add intent extras to the postcard before navigating; the default
        // adds none.
        RouterHelper.getInstance().build(path).extras().navigation()
        return started()!!
    }

    /**
     * Fails the test if navigation started no screen.
     */
    private fun started(): Activity? = startedScreen()?.get()

    /**
     * Returns null when nothing was started since the last read, because nextStartedActivity takes
     * the intent off the queue.
     */
    private fun startedScreen(): ActivityController<Activity>? {
        val intent = shadowOf(app).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().also { idle() }
    }

    /** Drags a finger over the pad's dots (1 to 9, row by row). */
    private fun draw(pad: View, vararg dots: Int) {
        // A cell is a third of the pad's shorter side, and the grid is centered. On a 300x300 pad,
        // dot 1 is at (50,50) and dot 5 at (150,150). On a 300x400 pad, every y moves down by 50.
        val cell = minOf(pad.width, pad.height) / 3f
        fun at(action: Int, dot: Int) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
            (pad.width - 3 * cell) / 2 + ((dot - 1) % 3 + 0.5f) * cell, (pad.height - 3 * cell) / 2 + ((dot - 1) / 3 + 0.5f) * cell, 0)
        // Sends DOWN on the first dot, a MOVE through each dot in order, and UP on the last. idle
        // then lets the screen's posted handling run.
        pad.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, dots.first()))
        dots.forEach { pad.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, it)) }
        pad.dispatchTouchEvent(at(MotionEvent.ACTION_UP, dots.last()))
        idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun homeOpensCreateAndClosesOnceSet() {
        RouterHelper.getInstance().build("/home/GestureActivity").navigation()
        val home = startedScreen()!!
        home.get().text(IdRes.tv_create_gesture).performClick()
        // Create opens the input screen in create mode.
        assertTrue((started() as GestureInputActivity).isCreateGesture)
        // Pausing, then resuming with the gesture now enabled, makes the home screen finish in
        // onResume.
        home.pause()
        AppConfig.gestureEnabled = true
        home.resume()
        assertTrue(home.get().isFinishing)
    }

    @Test
    fun createAsksConfirmationKeepsFirstOnMismatchAndSaves() {
        val input = open("/home/GestureInputActivity") { withBoolean("IsCreateGesture", true) }
        val pad = input.findViewById<GesturePassWordView>(IdRes.gesture_input)
        val tip = input.text(IdRes.tv_gesture_input_tip)
        val title = input.findViewById<ViewGroup>(IdRes.title_bar_gesture_input)
        assertTrue((0 until title.childCount).any { (title.getChildAt(it) as? TextView)?.text == input.getString(StringRes.Local_Create_GesturePsw) })
        // A two-dot pattern is not accepted as the first pattern. The four-dot pattern after it is
        // accepted and asks for confirmation.
        draw(pad, 1, 2)
        assertEquals(input.getString(StringRes.IOS_match_31), tip.text)
        draw(pad, 1, 2, 3, 6)
        assertEquals(input.getString(StringRes.Local_Confirm_GesturePsw), tip.text)
        // A different pattern fails confirmation and turns the tip the error color. The first
        // pattern is kept, since a later draw still has to match 1236.
        draw(pad, 1, 4, 7, 8)
        assertEquals(input.getString(StringRes.Local_GesturePsw_Failed), tip.text)
        assertEquals(input.getColor(ColorRes.common_error), tip.currentTextColor)
        // Going from 1 to 3 crosses dot 2, so this draw counts as 1236 and matches the first
        // pattern.
        draw(pad, 1, 3, 6) // passes over 2
        // The stored value is PasswordEncoder's encoding of the digit string, with an empty second
        // argument.
        assertEquals(PasswordEncoder().encode("1236", ""), AppConfig.globalItem.restoreGesturePsw())
        assertTrue(AppConfig.gestureEnabled)
        assertEquals(input.getString(StringRes.Local_GesturePsw_Set_Succ), ShadowToast.getTextOfLatestToast())
        val setting = started() as GestureSettingActivity
        // After saving, the setting screen is opened with way 1 and the input screen closes.
        assertEquals(1, setting.openGestureSettingWay)
        assertTrue(input.isFinishing)
    }

    @Test
    fun settingModifiesAndClears() {
        // Seeds an enabled, committed gesture of 1236 before the setting screen opens.
        AppConfig.globalItem.saveGesturePsw(PasswordEncoder().encode("1236", ""))
        AppConfig.gestureEnabled = true
        AppConfig.globalItem.commit()
        val setting = open("/home/GestureSettingActivity") { withInt("OpenGestureSettingWay", 1) }
        setting.findViewById<View>(IdRes.cl_modify_gesture_pass).performClick()
        assertTrue((started() as GestureInputActivity).isCreateGesture)
        setting.findViewById<View>(IdRes.cl_clear_gesture_pass).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("", AppConfig.globalItem.restoreGesturePsw())
        assertTrue(!AppConfig.gestureEnabled)
        assertEquals(setting.getString(StringRes.Local_Clear_Getsture_Succ), ShadowToast.getTextOfLatestToast())
        assertTrue(started() is GestureActivity)
        assertTrue(setting.isFinishing)
    }

    private fun openUnlock(): Activity {
        AppConfig.globalItem.saveGesturePsw(PasswordEncoder().encode("1236", ""))
        AppConfig.globalItem.commit()
        return open("/home/GestureUnlockActivity")
    }

    @Test
    fun unlockTakesTheStoredGestureOnlyAndBackExits() {
        val unlock = openUnlock()
        val pad = unlock.findViewById<View>(IdRes.gesture_unlock)
        // A wrong pattern shows the redraw tip and leaves the screen open.
        draw(pad, 1, 4, 7, 8)
        assertEquals(unlock.getString(StringRes.GesturePsw_Psw_Error_Redraw), unlock.text(IdRes.tv_gesture_unlock_tip).text)
        assertTrue(!unlock.isFinishing)
        // Back asks for confirmation, and confirming kills the process. ShadowProcess only records
        // the kill, so the pad can still be drawn on afterwards.
        unlock.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        draw(pad, 1, 2, 3, 6)
        // The stored pattern sets result code 200 and finishes the screen.
        assertEquals(200, shadowOf(unlock).resultCode)
        assertTrue(unlock.isFinishing)
    }

    @Test
    fun forgotLogsInToADeviceAndClearsTheGesture() {
        // Exactly one camera, SN100 with password pw, is present for the forgot flow to log in to.
        Cameras.clear()
        Cameras.add(Camera("SN100", "code").apply { password = "pw" })
        val unlock = openUnlock()
        // Forgot shows a DeviceLoginLayout inside fl_device_login. Logging in there with that
        // camera's serial number and password clears the stored gesture and sets result 200.
        unlock.text(IdRes.tv_gesture_unlock_forget).performClick()
        val form = unlock.findViewById<ViewGroup>(IdRes.fl_device_login)
        assertTrue(form.isShown && form.getChildAt(0) is DeviceLoginLayout)
        form.findViewById<TextView>(IdRes.et_login_sn).text = "SN100"
        form.findViewById<TextView>(IdRes.et_login_password).text = "pw"
        form.findViewById<View>(IdRes.btn_login).performClick()
        assertEquals(unlock.getString(StringRes.GesturePsw_Login_Succ), ShadowToast.getTextOfLatestToast())
        assertEquals("", AppConfig.globalItem.restoreGesturePsw())
        assertEquals(200, shadowOf(unlock).resultCode)
    }
}
