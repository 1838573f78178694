/*
 * Opens the firmware update, SD card and local search screens the way the app routes to them, and
 * drives them against in-process cloud and camera objects. Before each test seed resets those
 * objects, signs an account in and binds camera SN100, which is fetched into DeviceRepository and
 * connected so pages that look it up by serial find it. Screens are reached by ARouter navigation,
 * and the intent that navigation starts is then built into a real activity with Robolectric. The
 * cameras answer on other threads in real time, so waitFor alternates idling the main looper with
 * sleeping until a condition holds.
 */
package devicepages

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.Postcard
import com.beldevo.device.ui.information.DeviceUpdateActivity
import com.beldevo.network.DeviceManagerSearchLocalActivity
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import com.beldevo.standin.Cloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AccountDeviceModel
import unnamed.AppConfig
import unnamed.DeviceRepository
import unnamed.IdRes
import unnamed.ReceivedShareStore
import unnamed.RequestCallback
import unnamed.RouterHelper
import unnamed.StringRes
import java.time.Duration

/** Firmware update, SD card and local search, each opened as the app opens it, over the device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DevicePagesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The camera bound in seed; tests change its properties before opening a page.
     */
    private lateinit var camera: Camera

    @Before
    fun seed() {
        // ARouter keeps the context of its first init, an earlier test's app: it starts screens on this one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // Clears what earlier tests left behind: cloud accounts and bindings, the camera list and
        // the received shares.
        Cloud.reset(); Cameras.clear(); ReceivedShareStore.setShares(emptyList())
        Cloud.signIn(Cloud.addAccount("me@example.com"))
        camera = bind("SN100", "Front door")
    }

    /** A camera bound to the account, listed and connected. */
    private fun bind(sn: String, name: String): Camera {
        // The camera is registered first and then bound to the signed-in account under the given
        // name, with its password set empty.
        val added = Cameras.add(Camera(sn, "code").apply { password = "" })
        Cloud.bind(sn, "code", name)
        // Fetches the account's devices, page 0 with size 1000, and saves them; a failure throws
        // an AssertionError, so a broken seed fails the test instead of leaving the repository
        // empty.
        AccountDeviceModel().getDeviceList(0, 1000, object : RequestCallback<GetDeviceListBean> {
            override fun onSuccess(data: GetDeviceListBean) = DeviceRepository.saveDeviceList(data)
            override fun onFailure(code: Int, message: String) = throw AssertionError(message)
        })
        // getDevice must find the serial saved above, or the !! throws.
        DeviceRepository.connectDevice(null, null, DeviceRepository.getDevice(sn, false)!!, false, false, false)
        return added
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the devices answer in real time while the main looper runs, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds of 50 ms of looper time plus 50 ms of real sleep, about 10 seconds of
        // real waiting at least; the check follows each idle, so a condition already met returns
        // at once.
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (done()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    private fun open(path: String, extras: Postcard.() -> Postcard): Activity {
        // navigation only asks the application to start an activity; the started intent is taken
        // from the app's shadow, and the class named by its component is built, set up with that
        // intent and idled.
        RouterHelper.getInstance().build(path).extras().navigation()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Text of the dialog's standard message view.
     */
    private fun dialogMessage() = latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun openUpdate() = open("/device/DeviceUpdateActivity") { withString("devSN", "SN100") }

    @Test
    fun updateShowsTheNewVersionAndDownloadsIt() {
        // Setting a new version and notes before opening makes the page's version check find an
        // update.
        camera.newVersion = "2.0.0"; camera.updateNotes = "Faster start"
        val page = openUpdate()
        // 1.4.5 is the current version this camera reports.
        assertEquals("1.4.5", page.text(IdRes.tv_update_current_version))
        assertEquals("2.0.0", page.text(IdRes.tv_update_new_version))
        assertEquals("Faster start", page.text(IdRes.tv_update_content))
        assertTrue(page.shown(IdRes.cl_update_new_version_layout) && page.findViewById<Button>(IdRes.btn_device_update).isEnabled)
        // Once the check has answered, no waiting dialog remains showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        page.findViewById<Button>(IdRes.btn_device_update).performClick()
        // Ends when the tip says the package downloaded; the page then shows 100%, keeps the
        // download area visible and prompts to install.
        waitFor { page.text(IdRes.tv_download_tip) == page.getString(StringRes.Cloud_Downloaded_Package_Successed) }
        assertEquals("100%", page.text(IdRes.tv_download_progress))
        assertTrue(page.shown(IdRes.cl_download_container))
        assertEquals(page.getString(StringRes.Cloud_Downloaded_Package_Install), dialogMessage())
    }

    @Test
    fun noNewVersionDisablesUpdateAndAnUnansweredCheckTimesOut() {
        // An offline camera never answers the check, so the page shows no new version, disables
        // the update button and leaves a waiting dialog up.
        camera.online = false
        val page = openUpdate()
        assertFalse(page.shown(IdRes.cl_update_new_version_layout) || page.shown(IdRes.tv_update_remark))
        assertTrue(page.shown(IdRes.tv_update_current_version_title_txt))
        assertFalse(page.findViewById<Button>(IdRes.btn_device_update).isEnabled)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The dialog is still up after 19 seconds of looper time and gone at 20 with a timeout
        // toast, so the check gives up between 19 and 20 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(page.getString(StringRes.Query_Data_Timeout), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aFailedDownloadSaysSo() {
        // downloadFails makes the download end with the failed tip, and the update button stays
        // disabled.
        camera.newVersion = "2.0.0"; camera.downloadFails = true
        val page = openUpdate()
        page.findViewById<Button>(IdRes.btn_device_update).performClick()
        waitFor { page.text(IdRes.tv_download_tip) == page.getString(StringRes.Cloud_Downloaded_Package_Failed) }
        assertFalse(page.findViewById<Button>(IdRes.btn_device_update).isEnabled)
    }

    @Test
    fun leavingTheUpdateBySystemBackStopsItsPolling() {
        // A camera of its own: earlier tests' update pages, never destroyed, follow SN100.
        val camera = bind("SN200", "Garden").apply { newVersion = "2.0.0" }
        RouterHelper.getInstance().build("/device/DeviceUpdateActivity").withString("devSN", "SN200").navigation()
        // Kept as a controller so pause, stop and destroy can be driven after the back press.
        val controller = Robolectric.buildActivity(DeviceUpdateActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        controller.get().findViewById<Button>(IdRes.btn_device_update).performClick()
        // Waits for partial progress, between 1 and 50, so the download is still running when the
        // page is left.
        waitFor { camera.downloadProgress in 1..50 }
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        val progress = camera.downloadProgress
        // After 2.5 seconds of real time the camera's progress is unchanged, which the test takes
        // as polling having stopped.
        Thread.sleep(2500)
        assertEquals(progress, camera.downloadProgress)
    }

    private fun openSdCard(status: String) = open("/device/DeviceSDCardActivity") {
        // A size of 32768 is shown as "(32G)", that is 32768 / 1024 = 32.
        withString("sdCardSize", "32768").withString("sdCardStatus", status).withString("strCurDevDataId", "SN100")
    }

    @Test
    fun sdCardShowsStatusAndSizeAndFormats() {
        // The camera's own status matches the extra, so formatting can change it and the page can
        // show the change.
        camera.sdStatus = "unformat"
        val page = openSdCard("unformat")
        assertEquals(page.getString(StringRes.TF_Format_Card_Status_UnFormat), page.text(IdRes.tv_sdcard_status))
        assertEquals("(32G)", page.text(IdRes.tv_sdcard_size))

        page.findViewById<Button>(IdRes.bt_sdcard_formatting).performClick()
        assertEquals(page.getString(StringRes.TF_Format_Card_Warn), dialogMessage())
        // Confirming the warning formats the card: the camera's status becomes normal, and both
        // the toast and the status text follow.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("normal", camera.sdStatus)
        assertEquals(page.getString(StringRes.TF_Format_Success), ShadowToast.getTextOfLatestToast())
        assertEquals(page.getString(StringRes.TF_Format_Card_Status_Normal), page.text(IdRes.tv_sdcard_status))
    }

    @Test
    fun sdCardStatusTexts() {
        // "uninit" shares the unformatted text; each pair is checked on a freshly opened page,
        // with the status string as the assertion message.
        mapOf("normal" to StringRes.TF_Format_Card_Status_Normal, "uninit" to StringRes.TF_Format_Card_Status_UnFormat,
            "invalid card" to StringRes.TF_Format_Card_Status_Exception, "no card" to StringRes.TF_Format_Card_Status_NoCard)
            .forEach { (status, text) -> assertEquals(status, app.getString(text), openSdCard(status).text(IdRes.tv_sdcard_status)) }
    }

    @Test
    fun localSearchListsTheDevicesRefreshesAndReturnsTheChosenAddress() {
        // SN500 answers with two LAN addresses; the address dialog later picks the second one.
        Cameras.add(Camera("SN500", "code").apply { name = "Lobby"; lanAddress = "lobby.lan:6036"; lanAltAddress = "lobby-alt.lan:6037" })
        Cameras.add(Camera("SN600", "code").apply { name = "Yard"; lanAddress = "yard.lan:6036" })
        // Copies the cameras' search port into AppConfig so the search page reaches them.
        AppConfig.searchPort = Cameras.searchPort()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceManagerSearchLocalActivity.start(caller)
        val started = shadowOf(caller).nextStartedActivityForResult
        // The page is started for a result with request code 16384, and the same number comes back
        // as its result code.
        assertEquals(16384, started.requestCode)
        val controller = Robolectric.buildActivity(DeviceManagerSearchLocalActivity::class.java, started.intent).setup()
        val page = controller.get()
        val list = page.findViewById<ListView>(IdRes.device_manager_search_local_list)
        // Children without a text1 view are not counted as device rows.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(android.R.id.text1) != null }
        fun names() = rows().map { it.findViewById<TextView>(android.R.id.text1).text.toString() }.sorted()
        // Names are sorted so the order in which the cameras answer does not matter.
        waitFor { names() == listOf("Lobby", "Yard") }

        // The yard camera leaves the network and a gate camera joins: the pull lists only those that answer now.
        Cameras.get("SN600")!!.online = false
        Cameras.add(Camera("SN700", "code").apply { name = "Gate"; lanAddress = "gate.lan:6036" })
        // One down time for the whole gesture; moves every 40 pixels from 40 to 800 drag the list
        // downward as a pull.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        for (y in 40..800 step 40) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 800f)
        // After the pull, the offline Yard camera is gone and the new Gate camera is listed.
        waitFor { names() == listOf("Gate", "Lobby") }

        rows().first { it.findViewById<TextView>(android.R.id.text1).text == "Lobby" }.performClick()
        // Item 1 of the address dialog picks the alternate address, returned split into host
        // "lobby-alt.lan" and port 6037.
        latestDialog().listView.performItemClick(null, 1, 1)
        assertEquals(16384, shadowOf(page).resultCode)
        assertEquals("lobby-alt.lan", shadowOf(page).resultIntent.getStringExtra("IPAddress"))
        assertEquals(6037, shadowOf(page).resultIntent.getIntExtra("IPPort", 0))
        assertTrue(page.isFinishing)
        // Destroyed explicitly, since under an activity controller finishing alone does not run
        // the rest of the lifecycle.
        controller.destroy()
    }
}
