/*
 * Robolectric tests of the defense list, add and link screens. The screens are opened through
 * their router paths for one camera that is seeded and connected through DeviceRepository. The
 * list shows the armed items on each tab and deletes a row after it is slid open. The add screen
 * offers the channels or sensors that are not yet armed. The link screen edits which channels an
 * armed item links to. The assertions read the screens' rows and the camera's defense map, whose
 * keys have the form kind:number.
 */
package com.beldevo.network

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean
import com.beldevo.push.PushSliderList
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import com.beldevo.view.CommonTitleBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.DeviceRepository
import unnamed.IdRes
import unnamed.RouterHelper
import unnamed.StringRes
import userlog.open

/** Defense configuration of a connected 4-channel camera with two sensors, through the pages' routes. */
@RunWith(RobolectricTestRunner::class)
class DefenseTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var camera: Camera

    @Before
    fun seed() {
        Cameras.clear()
        // The camera has four channels, shown as CH1 to CH4, and two sensors, Door and Window.
        // Three items are armed: channel 1 with no links, channel 3 linked to channel 2, and
        // sensor 2 (Window) linked to channel 1.
        camera = Cameras.add(Camera("SN100", "code", 4).apply {
            password = "pw"
            sensors += listOf("Door", "Window")
            defense["channel:1"] = mutableSetOf()
            defense["channel:3"] = mutableSetOf("channel:2")
            defense["sensor:2"] = mutableSetOf("channel:1")
        })
        // The device list is saved twice, first empty and then with SN100. The device read back
        // from it gets the camera's password before it is connected.
        DeviceRepository.saveDeviceList(GetDeviceListBean())
        DeviceRepository.saveDeviceList(GetDeviceListBean().apply {
            records = listOf(GetDeviceListBean.RecordsBean().apply { sn = "SN100"; name = "Front door" })
        })
        val device = DeviceRepository.getDevice("SN100", false)!!.apply { password = "pw" }
        DeviceRepository.connectDevice(app, null, device, false, false, false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every defense screen is told its device by the DefenseDetailItemDevId extra.
     */
    private fun openList() =
        open(RouterHelper.getInstance().build("/home/DevDefenseCfgAct").withString("DefenseDetailItemDevId", "SN100")).also { idle() }

    /** Opens the screen started last, with the intent it was started with. */
    private fun next() = open(shadowOf(app).nextStartedActivity).also { idle() }

    private fun Activity.list() = findViewById<PushSliderList>(IdRes.slDefenseList)

    /**
     * Only the detail list's current children count as rows, each read as a TextView.
     */
    private fun Activity.rows() = findViewById<ViewGroup>(IdRes.rvDefenseItemDetailList).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) as TextView }
    }

    /**
     * The title bar's right view acts as check-all on the add and link screens.
     */
    private fun Activity.checkAll() = findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting).rightView

    private fun names(list: PushSliderList) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(IdRes.tvDefenseItemName).text.toString() }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun listShowsArmedItemsPerTabDeletesAndReloads() {
        val page = openList()
        val list = page.list()
        // Any dialog shown while loading has closed by the time the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The channel tab comes first and shows CH1 and CH3. The sensor tab shows only Window,
        // which is sensor 2.
        assertEquals(listOf("CH1", "CH3"), names(list))
        page.findViewById<View>(IdRes.clDefenseCfgSensorTitle).performClick(); idle()
        assertEquals(listOf("Window"), names(list))
        page.findViewById<View>(IdRes.clDefenseCfgChnTitle).performClick(); idle()

        // Slide the first row open and tap the delete button it shows.
        val row = list.getChildAt(0)
        // The touch starts 20 px inside the row's right end and drags 400 px left. This slides the
        // name view left and uncovers the delete button, which the tap that follows hits.
        val y = row.top + row.height / 2f
        val x = list.width - 20f
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        touch(list, MotionEvent.ACTION_MOVE, x - 100, y)
        touch(list, MotionEvent.ACTION_MOVE, x - 400, y)
        touch(list, MotionEvent.ACTION_UP, x - 400, y)
        assertTrue(row.findViewById<View>(IdRes.tvDefenseItemName).translationX < 0)
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        touch(list, MotionEvent.ACTION_UP, x, y)
        idle()
        // Deleting CH1 also removes channel:1 from the camera's defense map.
        assertEquals(listOf("CH3"), names(list))
        assertEquals(setOf("channel:3", "sensor:2"), camera.defense.keys)

        list.getChildAt(0).findViewById<View>(IdRes.tvDefenseItemName).performClick()
        val link = shadowOf(app).nextStartedActivity
        assertEquals(DevDefenseDetailCfgActivity::class.java.name, link.component!!.className)
        assertEquals("channel:3", link.getStringExtra("DefenseDetailItemNodeId"))
        // Channel 4 is armed on the camera, and the detail screen returns result 1001. The list
        // reloads and now shows CH4.
        camera.defense["channel:4"] = mutableSetOf()
        shadowOf(page).receiveResult(link, 1001, Intent()); idle()
        assertEquals(listOf("CH3", "CH4"), names(list))

        page.findViewById<View>(IdRes.tvAdd).performClick()
        val add = shadowOf(app).nextStartedActivity
        assertEquals(DevDefenseAddActivity::class.java.name, add.component!!.className)
        // Add pressed on the channel tab passes the type channel.
        assertEquals("channel", add.getStringExtra("DefenseItemType"))
    }

    @Test
    fun aDeviceWithoutConnectionShowsOffline() {
        // A device with no server client makes the list toast offline, and no dialog is left
        // showing.
        DeviceRepository.getDevice("SN100", false)!!.serverClient = null
        openList()
        assertEquals(app.getString(StringRes.MediaPlayer_OffLine), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun addSelectsCandidatesAndTheListShowsThem() {
        val page = openList()
        page.findViewById<View>(IdRes.tvAdd).performClick()
        val add = next()
        val save = add.findViewById<View>(IdRes.tvSave)
        // The candidates are the channels not yet armed, CH2 and CH4. Save stays disabled while
        // nothing is checked.
        assertEquals(listOf("CH2", "CH4"), add.rows().map { it.text.toString() })
        assertFalse(save.isEnabled)
        // Check-all toggles. The first press checks every row and enables save; the second clears
        // every row and disables it.
        add.checkAll().performClick(); idle()
        assertTrue(add.rows().all { it.isSelected } && save.isEnabled)
        add.checkAll().performClick(); idle()
        assertFalse(add.rows().any { it.isSelected } || save.isEnabled)
        // Picking CH4 alone enables save. Saving closes the add screen and the list gains CH4.
        add.rows()[1].performClick(); idle()
        assertEquals(listOf(false, true), add.rows().map { it.isSelected })
        assertTrue(save.isEnabled)
        save.performClick(); idle()
        assertTrue(add.isFinishing)
        assertEquals(listOf("CH1", "CH3", "CH4"), names(page.list()))

        // The sensor type offers only Door, because Window is already armed as sensor 2.
        val sensors = open(RouterHelper.getInstance().build("/home/DevDefenseAddCfgAct")
            .withString("DefenseDetailItemDevId", "SN100").withString("DefenseItemType", "sensor"))
        idle()
        assertEquals(listOf("Door"), sensors.rows().map { it.text.toString() })
    }

    @Test
    fun linkChecksItemsSavesAndShowsThemAgain() {
        val page = openList()
        fun openLink(): Activity {
            // Row 1 is CH3, whose link set holds channel 2.
            page.list().getChildAt(1).findViewById<View>(IdRes.tvDefenseItemName).performClick()
            return next()
        }
        val link = openLink()
        val header = app.getString(StringRes.Alarm_Clear_Link_Item)
        val footer = app.getString(StringRes.Alarm_Clear_Link_Tip)
        // The link rows are a header, the channels other than CH3, and a footer. Only CH2 starts
        // checked, which matches channel:3's set.
        assertEquals(listOf(header, "CH1", "CH2", "CH4", footer), link.rows().map { it.text.toString() })
        assertEquals(listOf(false, false, true, false, false), link.rows().map { it.isSelected })
        link.checkAll().performClick(); idle()
        // Check-all checks every channel row and leaves the header and footer unchecked.
        assertEquals(listOf(false, true, true, true, false), link.rows().map { it.isSelected })
        link.checkAll().performClick(); idle()
        // The second check-all clears every channel, then CH1 and CH4 are picked and saved as
        // channel:3's links.
        link.rows()[1].performClick(); link.rows()[3].performClick(); idle()
        link.findViewById<View>(IdRes.tvSave).performClick(); idle()
        assertTrue(link.isFinishing)
        assertEquals(setOf("channel:1", "channel:4"), camera.defense["channel:3"])
        // Reopening the link page shows the saved links checked.
        assertEquals(listOf(false, true, false, true, false), openLink().rows().map { it.isSelected })
    }

    @Test
    fun linkPageWithNothingToLinkIsNotAllChecked() {
        // With only CH1 left among the names, the link page has no channel rows, just the header
        // and footer. check-all is then not shown as selected.
        camera.channelNames.retainAll(listOf("CH1"))
        val page = openList()
        page.list().getChildAt(0).findViewById<View>(IdRes.tvDefenseItemName).performClick()
        val link = next()
        assertEquals(2, link.rows().size)
        assertFalse(link.checkAll().isSelected)
    }
}
