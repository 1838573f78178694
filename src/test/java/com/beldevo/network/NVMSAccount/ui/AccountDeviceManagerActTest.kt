/*
 * Drives the account device list screen under Robolectric. Each test seeds process-wide cloud,
 * camera and repository objects, opens the screen by its route from a set-up main screen, then
 * clicks views found by their shown text and checks the rows, dialogs, toasts and started intents.
 * Helpers flatten the view tree, so rows and menu entries are found by text rather than by id. The
 * main looper runs only when idle() is called, so every interaction is followed by idling.
 * started() consumes one recorded intent per call, so tests read intents in the order the screen
 * starts them.
 */
package com.beldevo.network.NVMSAccount.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.beldevo.network.MainViewActivity
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean
import com.beldevo.push.PushMessageService
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import com.beldevo.standin.Cloud
import com.beldevo.view.CommonTitleBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AccountNameBean
import unnamed.AppConfig
import unnamed.BindEventMessage
import unnamed.DeviceLoginLayout
import unnamed.DevicePreviewLayout
import unnamed.DeviceRepository
import unnamed.EventBus
import unnamed.IdRes
import unnamed.ReceivedShareStore
import unnamed.RouterHelper
import unnamed.RxBusEvent
import java.time.Duration

/** The account's device list, opened by its route over the main screen, with the cloud and the devices seeded. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AccountDeviceManagerActTest {
    /**
     * Read on each access, so it always gives the application Robolectric built for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The account the tests act as; seed signs it in last.
     */
    private lateinit var me: Cloud.Account

    @Before
    fun seed() {
        // ARouter starts once per process and keeps the first test's application for navigation() without a screen
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // Cloud, cameras, the device repository and the received shares are process-wide, so each
        // test clears what an earlier test left.
        Cloud.reset(); Cameras.clear()
        DeviceRepository.saveDeviceList(GetDeviceListBean()); ReceivedShareStore.setShares(emptyList())
        AppConfig.addedDeviceSn = ""
        // Set high so that only the test which lowers it to 1 meets the client-limit question when
        // adding.
        AppConfig.maxClientCount = 32
        // Order matters here. The friend signs in first to bind SN300 and share its channel 1 with
        // live rights to me. Then me signs in and binds SN100 with 4 channels and SN200 with 1, so
        // the list holds two own devices and one shared device.
        val friend = Cloud.addAccount("friend@example.com")
        me = Cloud.addAccount("me@example.com")
        Cloud.signIn(friend)
        addDevice("SN300", "Shop", 2)
        Cloud.share("me@example.com", "SN300", 1, listOf("live"))
        Cloud.signIn(me)
        addDevice("SN100", "Front door", 4)
        addDevice("SN200", "Garage", 1)
    }

    /**
     * Registers a camera reachable with the security code "code" and binds it, under the given
     * display name, to whoever is signed in.
     */
    private fun addDevice(sn: String, name: String, channels: Int) {
        Cameras.add(Camera(sn, "code", channels))
        Cloud.bind(sn, "code", name)
    }

    /**
     * Advances the main looper's clock by the given seconds and runs the tasks that fall due; with
     * 0 it runs only what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The device list over the main screen, which binds the push service as it starts. */
    private fun open(): AccountDeviceManagerAct {
        // The push service's binder is registered for its component, so the main screen's
        // bindService connects to this instance.
        val push = Robolectric.buildService(PushMessageService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PushMessageService::class.java), push.onBind(null))
        val main = Robolectric.buildActivity(MainViewActivity::class.java).setup().get()
        AppConfig.init(main)
        // Navigating from the main screen only records the start. The next line builds the list
        // activity from that recorded intent, so it receives the route's extras.
        RouterHelper.getInstance().build("/device/AccountDeviceManagerAct").navigation(main)
        return Robolectric.buildActivity(AccountDeviceManagerAct::class.java, started()).setup().get().also { idle() }
    }

    /**
     * Pops the next intent started anywhere in the application. Each call consumes one, and it
     * returns null once none remain.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /** A screen that another issue brings into the build stands in as a bare activity until then. */
    private fun route(path: String) {
        try {
            // completion throws NoRouteFoundException when the path has no registered route; only
            // then is a bare Activity route added.
            LogisticsCenter.completion(ARouter.getInstance().build(path))
        } catch (e: NoRouteFoundException) {
            // The group is the first path segment: "/home/HomeQrcodeActivity" splits into "",
            // "home" and "HomeQrcodeActivity", so the group is "home".
            ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, path.split("/")[1], null, -1, Int.MIN_VALUE) }
        }
    }

    /**
     * A pre-order walk that returns the root first, then each child's subtree in child order, so
     * list order follows the order of the view tree.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Hidden views are dropped, so the texts of gone or invisible views never match.
     */
    private fun texts(v: View) = views(v).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    private fun tap(root: View, text: String) {
        // first throws if no shown TextView has exactly this text, so a missing entry fails the
        // test at the tap.
        views(root).first { it.isShown && (it as? TextView)?.text?.toString() == text }.performClick()
        idle()
    }

    /**
     * Returns the texts of the visible rows only, so an empty search result gives an empty list.
     */
    private fun rows(activity: Activity) = texts(activity.findViewById<RecyclerView>(IdRes.account_device_manager_list))

    /**
     * Keeps the three seeded names in the list's order and drops serial numbers, statuses and
     * button labels.
     */
    private fun names(activity: Activity) = rows(activity).filter { it in setOf("Front door", "Garage", "Shop") }

    private fun action(activity: Activity, sn: String, id: Int) {
        val list = activity.findViewById<RecyclerView>(IdRes.account_device_manager_list)
        // The row is the direct child of the RecyclerView whose shown texts contain the serial.
        // For "SN100" that is the Front door row, and its action button is looked up inside that
        // row.
        views(list).first { it.parent == list && sn in texts(it) }.findViewById<View>(id).performClick()
        idle()
    }

    private fun title(activity: Activity) = texts(activity.findViewById(IdRes.account_device_manager_title))

    /**
     * The content of the newest popup window, used both for the + menu and for the question it
     * raises.
     */
    private fun popup() = shadowOf(app).latestPopupWindow.contentView

    private fun post(event: RxBusEvent) {
        EventBus.getInstance().post(event)
        idle()
    }

    @Test
    fun listShowsOwnAndSharedDevicesWithOnlineCount() {
        val activity = open()
        // Shows the online count over the total: three devices with none connected gives 0/3. The
        // string form of the title is the failure message.
        assertTrue(title(activity).toString(), "My device (0/3)" in title(activity))
        assertEquals(listOf("Front door", "Garage", "Shop"), names(activity))
        assertEquals(4, DeviceRepository.getDevice("SN100", true)!!.channels.size)
        // Connecting SN200 puts one device online, and a freshly opened screen then counts 1/3.
        DeviceRepository.connectDevice(null, null, DeviceRepository.getDevice("SN200", true)!!, false, false, false)
        assertTrue("My device (1/3)" in title(open()))
    }

    @Test
    fun searchMatchesIdOrNameIgnoringCase() {
        val activity = open()
        // The title bar's right view opens the search bar; before anything is typed, the list
        // shows no rows.
        activity.findViewById<CommonTitleBarView>(IdRes.account_device_manager_title).rightView.performClick(); idle()
        val input = activity.findViewById<EditText>(IdRes.et_keyword)
        assertEquals(View.VISIBLE, activity.findViewById<View>(IdRes.account_device_manager_search_title).visibility)
        assertTrue(rows(activity).isEmpty())
        // "gar" matches Garage by name regardless of case. "sn1" then matches only SN100 by
        // serial, because SN200 and SN300 do not contain "sn1".
        input.setText("gar"); idle()
        assertEquals(listOf("Garage"), names(activity))
        input.setText("sn1"); idle()
        assertEquals(listOf("Front door"), names(activity))
        // Clearing the keyword empties the results again; closing the search hides its bar and
        // restores the full list.
        activity.findViewById<View>(IdRes.iv_search_clear).performClick(); idle()
        assertTrue(rows(activity).isEmpty())
        activity.findViewById<View>(IdRes.llClose).performClick(); idle()
        assertEquals(View.GONE, activity.findViewById<View>(IdRes.account_device_manager_search_title).visibility)
        assertEquals(listOf("Front door", "Garage", "Shop"), names(activity))
    }

    /**
     * The + button is the last TextView in the title bar's tree.
     */
    private fun addButton(activity: Activity) =
        views(activity.findViewById(IdRes.account_device_manager_title)).last { it is TextView }

    /** The + menu's add entry; taps are a second apart from any earlier one, past the double-tap guard. */
    private fun tapAddDevice(activity: Activity, after: Long) {
        idle(after)
        addButton(activity).performClick(); idle()
        tap(popup(), "Add device")
    }

    @Test
    fun addMenuOpensTheScannerOnceTheCameraMayBeUsed() {
        // The scanner route gets a bare activity if it has none, and the granted camera permission
        // lets the add entry start it at once.
        route("/home/HomeQrcodeActivity")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        tapAddDevice(open(), 1)
        assertEquals(3, started().getIntExtra("QrcodeActivityType", -1))
    }

    @Test
    fun overTheClientLimitTheAddAsksFirstAndReleasesTheConnections() {
        route("/home/HomeQrcodeActivity")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // With a limit of 1 and SN100 connected, adding would pass the limit, so the menu entry
        // asks first.
        AppConfig.maxClientCount = 1
        val activity = open()
        DeviceRepository.connectDevice(null, null, DeviceRepository.getDevice("SN100", true)!!, false, false, false)
        tapAddDevice(activity, 2)
        assertTrue("Over the maximum client count" in texts(popup()))
        // Confirming starts the scanner and releases the open connections off the main thread. The
        // count is therefore polled up to 51 times, 20 ms apart, before it must be zero.
        tap(popup(), "Confirm")
        assertEquals(3, started().getIntExtra("QrcodeActivityType", -1))
        for (i in 0..50) if (DeviceRepository.getConnectCount() > 0) Thread.sleep(20)
        assertEquals(0, DeviceRepository.getConnectCount())
    }

    @Test
    fun aRefusedCameraPermissionShowsTheReminder() {
        route("/home/HomeQrcodeActivity")
        val activity = open()
        tapAddDevice(activity, 3)
        // The permission request lives in a fragment tagged "permission". Feeding it a denial for
        // request code 1 takes the refusal path without a system dialog.
        val ask = activity.supportFragmentManager.findFragmentByTag("permission") as Fragment
        ask.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("Camera permission needed", ShadowToast.getTextOfLatestToast())
        // Drains every started intent and checks that none carries the scanner type, so no scanner
        // started after the refusal.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.hasExtra("QrcodeActivityType") })
    }

    @Test
    fun playConnectsTheDeviceStartsItsPlayerAndGoesBackToTheMainScreen() {
        val activity = open()
        // SN100 has four channels, so playing it makes its camera stream channels 1 to 4.
        action(activity, "SN100", IdRes.tv_item_play)
        assertEquals(listOf(1, 2, 3, 4), Cameras.get("SN100")!!.liveChannels.toList())
        // The list closes with MainViewActivity's result code and flags the main screen to play.
        assertTrue(activity.isFinishing)
        assertEquals(MainViewActivity.resultCode, shadowOf(activity).resultCode)
        assertTrue(MainViewActivity.instance.needPlay)
    }

    @Test
    fun playingAConnectedDevicePreviewsAtMostNineChannels() {
        // SN400 has 16 channels and is connected before the list opens, so play previews only
        // channels 1 to 9.
        addDevice("SN400", "Hall", 16)
        val activity = open()
        DeviceRepository.connectDevice(null, null, DeviceRepository.getDevice("SN400", true)!!, false, false, false)
        action(activity, "SN400", IdRes.tv_item_play)
        assertEquals((1..9).toList(), AppConfig.previewChannels.map { it.channel })
        assertTrue(activity.isFinishing)
    }

    /**
     * Searches the whole window for a single shown view of the given type. Returns null when none
     * is shown, and also when more than one is.
     */
    private fun overlay(activity: Activity, type: Class<out View>) = views(activity.window.decorView).singleOrNull { type.isInstance(it) && it.isShown }

    @Test
    fun infoShowsAnOwnDeviceOverTheListAndOpensASharedDevicesPage() {
        route("/device/ShareDevInfoActivity")
        val activity = open()
        // An own device's info is an overlay on the list showing its name, serial and Offline
        // status, since nothing connected it.
        action(activity, "SN100", IdRes.tv_item_info)
        val preview = overlay(activity, DevicePreviewLayout::class.java)!!
        assertTrue(texts(preview).containsAll(listOf("Front door", "SN100", "Offline")))
        // Back closes the overlay rather than the screen.
        activity.onBackPressed(); idle()
        assertNull(overlay(activity, DevicePreviewLayout::class.java))
        assertFalse(activity.isFinishing)
        // A shared device's info opens its own page. isDevLogin is read with a default of true, so
        // false proves the value was passed.
        action(activity, "SN300", IdRes.tv_item_info)
        val page = started()
        assertEquals("SN300", page.getStringExtra("devSN"))
        assertFalse(page.getBooleanExtra("isDevLogin", true))
    }

    private fun login(activity: Activity, sn: String, name: String, password: String) {
        // Fills the login overlay's serial, name and password fields and taps its Login button; !!
        // fails the test if no overlay is shown.
        val form = overlay(activity, DeviceLoginLayout::class.java)!!
        form.findViewById<EditText>(IdRes.et_login_sn).setText(sn)
        form.findViewById<EditText>(IdRes.et_login_name).setText(name)
        form.findViewById<EditText>(IdRes.et_login_password).setText(password)
        tap(form, "Login")
    }

    @Test
    fun modifyLogsInToAnOwnDeviceAndRenamesItOrOpensTheSharedRename() {
        route("/device/ModifyShareDevActivity")
        val activity = open()
        // Modify on an own device opens the login overlay. Logging in with a new name and an empty
        // password renames the binding, toasts success and updates the row.
        action(activity, "SN200", IdRes.tv_item_modify)
        login(activity, "SN200", "Workshop", "")
        assertEquals("Workshop", Cloud.bindings["SN200"]!!.name)
        assertEquals("Device modify success", ShadowToast.getTextOfLatestToast())
        assertTrue("Workshop" in rows(activity))
        // Modify on the shared device opens the shared rename page with its serial as both devSN
        // and deviceId, plus its name.
        action(activity, "SN300", IdRes.tv_item_modify)
        val page = started()
        assertEquals(listOf("SN300", "SN300", "Shop"), listOf("devSN", "deviceId", "devName").map { page.getStringExtra(it) })
    }

    @Test
    fun modifyKeepingTheNameStoresThePasswordOnceTheDeviceTakesIt() {
        // SN100 now needs the password pw, so a wrong one keeps the overlay open with its error
        // text.
        Cameras.get("SN100")!!.password = "pw"
        val activity = open()
        action(activity, "SN100", IdRes.tv_item_modify)
        login(activity, "SN100", "Front door", "wrong")
        assertTrue("Password wrong" in texts(overlay(activity, DeviceLoginLayout::class.java)!!))
        // The same name with the right password stores the password on the binding and closes the
        // overlay.
        login(activity, "SN100", "Front door", "pw")
        assertEquals("pw", Cloud.bindings["SN100"]!!.devicePassword)
        assertEquals("Account set success", ShadowToast.getTextOfLatestToast())
        assertNull(overlay(activity, DeviceLoginLayout::class.java))
    }

    @Test
    fun deleteAsksThenCancelsTheSharedDevicesSharesAndTheListDropsIt() {
        val activity = open()
        // Delete on the shared device asks in an AlertDialog. Confirming cancels its only seeded
        // share, and the list drops Shop.
        action(activity, "SN300", IdRes.tv_item_delete)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Delete share, sure?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(Cloud.shares.isEmpty())
        assertEquals(listOf("Front door", "Garage"), names(activity))
    }

    @Test
    fun shareOpensTheShareInputForThatDevice() {
        route("/device/ShareInputAccountActivity")
        // Share opens the share input with ShareSelectDev_Type 2 and the device's serial.
        action(open(), "SN100", IdRes.tv_item_share)
        val page = started()
        assertEquals(2, page.getIntExtra("ShareSelectDev_Type", 0))
        assertEquals("SN100", page.getStringExtra("ShareSelectDev_SN"))
    }

    @Test
    fun aBindResultReloadsTheListAndConfirmsTheDeviceJustAdded() {
        val activity = open()
        // SN500 is bound after the list opened. The bind event makes the list reload, and since
        // addedDeviceSn is in the new list, it toasts success.
        addDevice("SN500", "Porch", 1)
        AppConfig.addedDeviceSn = "SN500"
        post(BindEventMessage().setType(65586).setCode(200))
        assertTrue("Porch" in rows(activity))
        assertEquals("Add success", ShadowToast.getTextOfLatestToast())
        // SN600 was never bound, so the same event toasts Network timeout and clears
        // addedDeviceSn.
        AppConfig.addedDeviceSn = "SN600"
        post(BindEventMessage().setType(65586).setCode(200))
        assertEquals("Network timeout", ShadowToast.getTextOfLatestToast())
        assertEquals("", AppConfig.addedDeviceSn)
    }

    @Test
    fun aRenameEventShowsTheNewNameOfTheDeviceActedOn() {
        route("/device/ModifyShareDevActivity")
        val activity = open()
        // Tapping modify on SN300 comes first, and the rename event posted after it puts the new
        // name into that device's row.
        action(activity, "SN300", IdRes.tv_item_modify)
        post(RxBusEvent().setType(65597).setAccountNameBean(AccountNameBean("SN300", "Corner shop", -1)))
        assertTrue("Corner shop" in rows(activity))
    }
}
