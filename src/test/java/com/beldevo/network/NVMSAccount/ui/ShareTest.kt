/*
 * Exercises the device sharing screens under Robolectric. Each test opens a screen by route with
 * the extras its callers pass, acts on it, and checks toasts, started intents, the cloud's shares
 * and the events posted on the app's event bus. Seeding builds two accounts and three devices,
 * loads the device list, channels and received shares into the local stores through callbacks that
 * fail the test on error, and leaves me signed in. RxJava's computation scheduler is swapped for a
 * TestScheduler, so timed work runs only when idle() moves that clock.
 */
package com.beldevo.network.NVMSAccount.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.beldevo.network.NetClientProtocal
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import com.beldevo.standin.Cloud
import com.beldevo.user.model.bean.MyReceiveSharedBean
import com.beldevo.user.model.bean.UserInfoBeanNew
import com.beldevo.view.CommonTitleBarView
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AccountDeviceModel
import unnamed.ChannelInfo
import unnamed.DeviceRepository
import unnamed.EventBus
import unnamed.IdRes
import unnamed.JsonUtils
import unnamed.PreferenceManager
import unnamed.ReceivedShareContract
import unnamed.ReceivedSharePresenter
import unnamed.ReceivedShareStore
import unnamed.RequestCallback
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.StringRes
import userlog.open
import userlog.snapshot

/** Sharing devices, each screen opened by its route with the extras its callers pass, over the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A virtual clock for RxJava's computation scheduler; it moves only when idle() advances it.
     */
    private val clock = TestScheduler()
    /**
     * Every RxBusEvent posted while a test runs, in posting order.
     */
    private val events = mutableListOf<RxBusEvent>()
    private lateinit var listening: Disposable
    private lateinit var me: Cloud.Account

    @Before
    fun seed() {
        // Installed before any screen subscribes, so the computation-scheduled timers in the test
        // run on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        listening = EventBus.getInstance().toObservable(RxBusEvent::class.java).subscribe { events.add(it) }
        // An earlier test's NAT connection would pass the seeding binds' pushes to its still-open add screens.
        NetClientProtocal.getInstance().DisConnectNatServer()
        Cloud.reset(); Cameras.clear(); ReceivedShareStore.setShares(emptyList())
        // Me has an email and a phone, and the same pair is stored in the userInfo preference.
        me = Cloud.addAccount("me@example.com", "86+13800000000"); Cloud.signIn(me)
        PreferenceManager.putString("userInfo", JsonUtils.toJson(UserInfoBeanNew().apply { email = me.email; mobile = me.phone }))
        // As me: SN100 with 2 channels and SN200 with 1. As friend: SN300 with 2 channels, its
        // channel 1 shared to me with live and its channel 2 with live and rec.
        addDevice("SN100", "Front door", 2)
        addDevice("SN200", "Garage", 1)
        val friend = Cloud.addAccount("friend@example.com")
        Cloud.signIn(friend); addDevice("SN300", "Shop", 2)
        Cloud.share(me.email, "SN300", 1, listOf("live")); Cloud.share(me.email, "SN300", 2, listOf("live", "rec"))
        // Switches back to me before loading, so the list, channels and received shares are
        // fetched for me.
        Cloud.signIn(me)
        // Loads up to 1000 devices from offset 0 into the repository, then stores the named
        // channels of the two own devices.
        AccountDeviceModel().getDeviceList(0, 1000, answer { DeviceRepository.saveDeviceList(it) })
        AccountDeviceModel().getChannels(listOf("SN100", "SN200"), answer { devices ->
            devices.forEach { d -> DeviceRepository.setChannels(d.sn, d.chls.map { c -> ChannelInfo().apply { index = c.chlIndex; username = c.chlName } }) }
        })
        loadReceivedShares()
    }

    /**
     * Fetches page 1 of up to 1000 received shares into the store; a failure leaves the store as
     * seed cleared it.
     */
    private fun loadReceivedShares() = ReceivedSharePresenter(object : ReceivedShareContract.Callback {
        override fun onSharesLoaded(list: List<MyReceiveSharedBean>) = ReceivedShareStore.setShares(list)
        override fun onSharesFailed(result: Int, hasNotice: Int, message: String?) = Unit
    }).requestShares(1, 1000)

    @After
    fun reset() {
        // Stops recording events and removes the scheduler handler, so later tests get RxJava's
        // normal schedulers.
        listening.dispose()
        RxJavaPlugins.reset()
    }

    private fun addDevice(sn: String, name: String, channels: Int) {
        Cameras.add(Camera(sn, "code", channels)); Cloud.bind(sn, "code", name)
    }

    /**
     * Wraps a success lambda; any failure throws, failing the test that made the call.
     */
    private fun <T> answer(onSuccess: (T) -> Unit) = object : RequestCallback<T> {
        override fun onSuccess(data: T) = onSuccess(data)
        override fun onFailure(errorCode: Int, msg: String?) = throw AssertionError(msg)
    }

    private fun idle() {
        // Moves the Rx clock by 2 s so due timers fire, then runs the main looper, which handles
        // what they and the screen posted.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the route, applies the extras lambda to the postcard, opens the screen and idles so
     * its loads complete.
     */
    private fun open(path: String, extras: Postcard.() -> Postcard = { this }) =
        open(RouterHelper.getInstance().build(path).extras()).also { idle() }

    private fun started(intent: Intent) = open(intent).also { idle() }

    /**
     * Only shown TextViews count; EditText texts are included, since EditText is a TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    private fun Activity.type(text: String) = findViewById<EditText>(IdRes.etInputAccount).setText(text)

    /**
     * Presses the positive button of the newest AlertDialog, then idles.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun snap(activity: Activity, name: String) = snapshot(activity, "share-$name")

    @Test
    fun shareInputChecksTheAccountThenOpensTheSelection() {
        val list = open("/device/AccountDeviceManagerAct")
        // The first row is SN100's, so its share button opens the share input for SN100.
        list.findViewById<RecyclerView>(IdRes.account_device_manager_list).getChildAt(0).findViewById<View>(IdRes.tv_item_share).performClick()
        val input = started(shadowOf(app).nextStartedActivity)
        val next = input.findViewById<TextView>(IdRes.tvNextStep)
        // Next step stays disabled until an account is typed.
        assertTrue(!next.isEnabled)
        input.type(me.email)
        assertTrue(next.isEnabled)
        // Me's own email is refused, then an unknown account is refused. The friend account opens
        // the channel selection for a result carrying type 2, the serial and the account.
        input.click(IdRes.tvNextStep)
        assertEquals(app.getString(StringRes.Cannot_Share_My_Self), toast())
        input.type("nobody@example.com"); input.click(IdRes.tvNextStep)
        assertEquals(app.getString(StringRes.ErrorCode_User_Invalid), toast())
        snap(input, "input")
        input.type("friend@example.com"); input.click(IdRes.tvNextStep)
        val select = shadowOf(input).nextStartedActivityForResult
        assertEquals(ShareSelectDeviceActivity::class.java.name, select.intent.component!!.className)
        assertEquals(2, select.intent.getIntExtra("ShareSelectDev_Type", 0))
        assertEquals("SN100", select.intent.getStringExtra("ShareSelectDev_SN"))
        assertEquals("friend@example.com", select.intent.getStringExtra("ShareSelectDev_ACCOUNT"))
    }

    @Test
    fun shareInputScansAnAccountAndKeepsEachTabsInput() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val input = open("/device/ShareInputAccountActivity") { withInt("ShareSelectDev_Type", 2).withString("ShareSelectDev_SN", "SN100") }
        input.type("typed@example.com")
        // Each tab keeps its own input: the email typed before switching to the phone tab is back
        // after switching to the email tab.
        input.click(IdRes.tv_tab_phone)
        input.type("13900000000")
        input.click(IdRes.tv_tab_email)
        assertEquals("typed@example.com", input.findViewById<EditText>(IdRes.etInputAccount).text.toString())
        // The title bar's right view starts the scanner for a result with QrcodeActivityType 1.
        input.findViewById<CommonTitleBarView>(IdRes.title_bar_share_device).rightView.performClick()
        val scan = shadowOf(input).nextStartedActivityForResult
        assertEquals(QrcodeActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(1, scan.intent.getIntExtra("QrcodeActivityType", 0))
        // A phone result of "86+13700000000" is split into the country code +86 and the number
        // 13700000000.
        shadowOf(input).receiveResult(scan.intent, Activity.RESULT_OK, Intent().setType("phone").putExtra("phone", "86+13700000000"))
        idle()
        assertEquals("13700000000", input.findViewById<EditText>(IdRes.etInputAccount).text.toString())
        assertEquals("+86", input.findViewById<TextView>(IdRes.tvCountryCode).text.toString())
        snap(input, "scanned")
    }

    @Test
    fun shareInputStopsAtTheShareLimitAndWhenAllChannelsAreShared() {
        (1..5).forEach { Cloud.share(Cloud.addAccount("u$it@example.com").email, "SN200", 1, listOf("live")) }
        val input = open("/device/ShareInputAccountActivity") { withInt("ShareSelectDev_Type", 2).withString("ShareSelectDev_SN", "SN200") }
        input.type("friend@example.com"); input.click(IdRes.tvNextStep)
        assertEquals(app.getString(StringRes.Errer_Over_Max_Share, 5), toast())
        // Friend already has both SN100 channels, so nothing is left to share, and no screen is
        // started.
        Cloud.share("friend@example.com", "SN100", 1, listOf("live")); Cloud.share("friend@example.com", "SN100", 2, listOf("rec"))
        val other = open("/device/ShareInputAccountActivity") { withInt("ShareSelectDev_Type", 2).withString("ShareSelectDev_SN", "SN100") }
        other.type("friend@example.com"); other.click(IdRes.tvNextStep)
        assertEquals(app.getString(StringRes.Share_Empty_Device), toast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun selectLeavesOutWhatIsSharedAndSharesThePickedChannels() {
        // Friend already has SN100's channel 1, and SN200 is shared with five others; the rows
        // then hold only SN100's channel 2 with its two rights.
        Cloud.share("friend@example.com", "SN100", 1, listOf("live"))
        (1..5).forEach { Cloud.share(Cloud.addAccount("u$it@example.com").email, "SN200", 1, listOf("live")) }
        val select = open("/device/ShareSelectDeviceActivity") {
            withInt("ShareSelectDev_Type", 1).withString("ShareSelectDev_ACCOUNT", "friend@example.com").withInt("currentTab", 0)
        }
        val rows = texts(select.findViewById(IdRes.rvShareSelectDev))
        assertEquals(listOf("Front door", "CH2", "Preview", "Playback"), rows)
        val finish = select.findViewById<TextView>(IdRes.tvFinish)
        assertTrue(!finish.isEnabled)
        // Finish enables once a right is ticked, and ticking playback alone shares channel 2 with
        // rec only.
        select.findViewById<CheckBox>(IdRes.cbSharePlayback).performClick()
        assertTrue(finish.isEnabled)
        snap(select, "select")
        select.click(IdRes.tvFinish)
        assertEquals(app.getString(StringRes.Device_Share_Sucess), toast())
        assertEquals(listOf("rec"), Cloud.shares.single { it.sn == "SN100" && it.chlIndex == 2 }.auth)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertTrue(select.isFinishing)
    }

    @Test
    fun renameSharedDeviceKeepsTheRemarkAndTellsTheList() {
        val modify = open("/device/ModifyShareDevActivity") { withString("devSN", "SN300").withString("deviceId", "SN300").withString("devName", "Shop") }
        val name = modify.findViewById<EditText>(IdRes.device_name)
        assertEquals("Shop", name.text.toString())
        // A name of one space is refused as empty.
        name.setText(" "); modify.click(IdRes.tvSave)
        assertEquals(app.getString(StringRes.LoginLayout_DeviceName_Empty), toast())
        // Saving sets the remark on every SN300 share, stores it in the deviceRemarks preference,
        // posts event 65597 with the new name and closes the screen.
        name.setText("CornerShop"); snap(modify, "modify"); modify.click(IdRes.tvSave)
        assertTrue(Cloud.shares.filter { it.sn == "SN300" }.all { it.remark == "CornerShop" })
        assertTrue(PreferenceManager.getString("deviceRemarks", "").contains("CornerShop"))
        assertEquals("CornerShop", events.single { it.type == 65597 }.accountNameBean.name)
        assertTrue(modify.isFinishing)
    }

    @Test
    fun sharedDevicePageOpensItsPagesAndLeavesTheShare() {
        val page = open("/device/ShareDevInfoActivity") { withString("devSN", "SN300").withBoolean("isDevLogin", true) }
        // With isDevLogin true the channel item shows; the page opened below with false hides it.
        assertEquals(View.VISIBLE, page.findViewById<View>(IdRes.clChannelItem).visibility)
        // Basic info is started with isDevLogin passed on.
        page.click(IdRes.clBasicItem)
        val basic = shadowOf(app).nextStartedActivity
        assertEquals(ShareDevBasicInfoActivity::class.java.name, basic.component!!.className)
        assertTrue(basic.getBooleanExtra("isDevLogin", false))
        snap(page, "info")
        // Leaving the share asks first. Confirming removes every SN300 share, posts event 65599
        // and closes the page.
        page.click(IdRes.btnUnShared); confirm()
        assertTrue(Cloud.shares.none { it.sn == "SN300" })
        assertTrue(events.any { it.type == 65599 })
        assertTrue(page.isFinishing)
        val offline = open("/device/ShareDevInfoActivity") { withString("devSN", "SN300").withBoolean("isDevLogin", false) }
        assertEquals(View.GONE, offline.findViewById<View>(IdRes.clChannelItem).visibility)
    }

    @Test
    fun aSharedDoorbellsBasicInfoOpensTheDoorbellInfoPage() {
        // Friend binds SN400 with type 13, model DB-2 and version 2.0.7 and shares its channel 1
        // with me. Me then reloads the shares and the list and connects the device.
        Cloud.signIn(Cloud.findAccount("friend@example.com")!!)
        Cameras.add(Camera("SN400", "code").apply { type = 13; model = "DB-2"; version = "2.0.7" }); Cloud.bind("SN400", "code", "Bell")
        Cloud.share(me.email, "SN400", 1, listOf("live")); Cloud.signIn(me); loadReceivedShares()
        AccountDeviceModel().getDeviceList(0, 1000, answer { DeviceRepository.saveDeviceList(it) })
        DeviceRepository.connectDevice(null, null, DeviceRepository.getDevice("SN400", false)!!, false, false, false)
        val doorbell = open("/device/ShareDevInfoActivity") { withString("devSN", "SN400").withBoolean("isDevLogin", true) }
        // Even logged in, this device's page hides the channel item, and basic info opens a page
        // listing version, model and serial.
        assertEquals(View.GONE, doorbell.findViewById<View>(IdRes.clChannelItem).visibility)
        doorbell.click(IdRes.clBasicItem)
        val info = started(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("Back", "Basic information", "Software version", "2.0.7", "Model", "DB-2", "Serial number", "SN400"),
            texts(info.window.decorView).filter { it.isNotEmpty() })
        snap(info, "doorbell")
    }

    @Test
    fun basicInfoShowsTheDetailWhenLoggedInAndEmptyRowsWhenNot() {
        val basic = open("/device/ShareDevBasicInfoActivity") { withString("devSN", "SN300").withBoolean("isDevLogin", true) }
        val rows = texts(basic.findViewById(IdRes.rvBasicView))
        // Logged in, the rows give 14 texts that include these four values.
        assertEquals(14, rows.size)
        assertTrue(rows.containsAll(listOf("SN300", "V1.0", "1.4.5", "2024-03-01")))
        snap(basic, "basic")
        val offline = open("/device/ShareDevBasicInfoActivity") { withString("devSN", "SN300").withBoolean("isDevLogin", false) }
        // Not logged in, only three labels show, each with an empty value.
        assertEquals(listOf("Device name", "", "Hardware version", "", "Launch date", ""), texts(offline.findViewById(IdRes.rvBasicView)))
    }

    @Test
    fun channelInfoListsTheChannelsAndRenamesOne() {
        val channels = open("/device/ShareDevChlInfoActivity") { withString("devSN", "SN300") }
        val list = channels.findViewById<RecyclerView>(IdRes.rvChannelView)
        // Two channels, both online.
        assertEquals(listOf("CH1", "Online", "CH2", "Online"), texts(list))
        // Clicking the second row opens a rename dialog. An empty name is refused with a toast,
        // and the same field is then reused.
        list.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = findEdit(dialog.window!!.decorView)
        field.setText("")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(app.getString(StringRes.Channel_Name_Cannot_Null), toast())
        field.setText("Till")
        // Till replaces CH2 in the list and in the cloud, whose channel list is indexed from zero,
        // while the posted 65595 event names channel 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(listOf("CH1", "Online", "Till", "Online"), texts(list))
        assertEquals("Till", Cloud.channels("SN300")[1].second)
        assertEquals(2, events.single { it.type == 65595 }.accountNameBean.channel)
        snap(channels, "channels")
    }

    /**
     * Searches depth first for the first EditText. A subtree without one throws
     * NoSuchElementException, which runCatching turns into null so the next child is tried;
     * firstNotNullOf throws again when no child has one.
     */
    private fun findEdit(view: View): EditText = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findEdit(view.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    @Test
    fun receivedShareShowsItsDetailAndLeaves() {
        // The first received share of SN300, passed to the detail screen as JSON.
        val share = ReceivedShareStore.getShares("SN300").first()
        val detail = open("/mine/ReceiveShareDetailActivity") { withString("shareDevInfo", JsonUtils.toJson(share)) }
        val shown = texts(detail.window.decorView)
        assertTrue(shown.containsAll(listOf("CH1", "From friend@example.com", "Your permission", "Exit share")))
        // That share grants live only, so preview is marked and the playback mark is hidden.
        assertEquals(View.VISIBLE, detail.findViewById<View>(IdRes.iv_preview_select).visibility)
        assertEquals(View.INVISIBLE, detail.findViewById<View>(IdRes.iv_playback_select).visibility)
        snap(detail, "received")
        // Exit share plus confirm removes that share by id, posts 65599 and closes the screen.
        detail.click(IdRes.btnShared); confirm()
        assertTrue(Cloud.shares.none { it.id == share.id })
        assertTrue(events.any { it.type == 65599 })
        assertTrue(detail.isFinishing)
    }
}
