/*
 * Exercises adding a device under Robolectric with native graphics. The add screen is opened by
 * route with serial and code extras; saving binds the device in the per-test cloud objects and
 * starts the device list. The scanner screen is fed synthetic camera frames that hold QR codes.
 * Results mostly arrive asynchronously, so tests poll with waitFor for a toast or a started
 * intent, and save() resets toasts first so each wait sees only its own outcome.
 */
package com.beldevo.network.NVMSAccount.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.beldevo.network.LaunchApplication
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean
import com.beldevo.protocol_sdk.TVTOpenSDK
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import com.beldevo.standin.Cloud
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import unnamed.AppConfig
import unnamed.DeviceRepository
import unnamed.IdRes
import unnamed.PreferenceManager
import unnamed.ReceivedShareStore
import unnamed.RouterHelper
import unnamed.ScanCameraManager
import userlog.open
import userlog.snapshot
import userlog.waitFor

/** Adding a device: by serial number and security code, and by scanning a QR code; the scanner's torch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddDeviceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun seed() {
        // Clears process-wide state, signs in one account and adds camera SN500 with the security
        // code code5.
        Cloud.reset(); Cameras.clear()
        DeviceRepository.saveDeviceList(GetDeviceListBean()); ReceivedShareStore.setShares(emptyList())
        Cloud.signIn(Cloud.addAccount("me@example.com"))
        Cameras.add(Camera("SN500", "code5"))
        // Signed in, started and connected to the NAT server, the screen measured, as after the app's start.
        PreferenceManager.putBoolean("isLogin", true)
        LaunchApplication.getInstance().appInit()
        TVTOpenSDK.getInstance().renewToken("p2p-1")
        app.resources.displayMetrics.let { AppConfig.screenWidth = it.widthPixels; AppConfig.screenHeight = it.heightPixels }
        // Camera permission is granted up front, so the scanner opens without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the next start from one activity's shadow or, when none is given, from the
     * application's shadow; each call consumes the intent.
     */
    private fun started(from: Activity? = null): Intent? =
        (if (from == null) shadowOf(app) else shadowOf(from)).nextStartedActivity

    private fun openAddDevice(sn: String?, code: String?) = open(RouterHelper.getInstance().build("/home/HomeAddDeviceActivity")
        .withString("HomeAddDeviceDataSN", sn).withString("HomeAddDeviceDataCode", code)) as AddDeviceActivity

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Resets toasts, so an earlier toast cannot satisfy the next check, then clicks Save.
     */
    private fun save(screen: AddDeviceActivity) {
        ShadowToast.reset()
        screen.findViewById<View>(IdRes.tvSave).performClick()
    }

    /**
     * Collects every TextView's text, whether shown or not.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun manualAddBindsTheDeviceAndTheListShowsIt() {
        val screen = openAddDevice("SN500", "code5")
        // The add screen prefills the name Device 1.
        assertEquals("Device 1", screen.findViewById<EditText>(IdRes.device_name).text.toString())
        screen.type(IdRes.device_name, "Porch")
        screen.type(IdRes.user_name, "admin")
        screen.type(IdRes.password, "123456")
        snapshot(screen, "add-device")
        save(screen)
        var list: Intent? = null
        // Binding completes asynchronously, so this polls until the add screen has started the
        // next activity.
        waitFor { list = started(); list != null }
        assertEquals(AccountDeviceManagerAct::class.java.name, list!!.component!!.className)
        val devices = open(list!!)
        // Idling lets the list load, so the new Porch row and the success toast appear.
        idle()
        assertTrue("Porch" in texts(devices.findViewById(IdRes.account_device_manager_list)))
        assertEquals("Add success", ShadowToast.getTextOfLatestToast())
        snapshot(devices, "add-device-listed")
    }

    @Test
    fun saveNeedsSnCodeAndNameAndRefusesWhatCantBeBound() {
        val screen = openAddDevice(null, null)
        val saveView = screen.findViewById<View>(IdRes.tvSave)
        // With only a code and the default name, Save stays disabled; it enables once an address
        // is typed.
        screen.type(IdRes.safecode, "code5")
        assertFalse(saveView.isEnabled)
        screen.type(IdRes.device_address, "SN404")
        assertTrue(saveView.isEnabled)
        save(screen)
        // SN404 has no camera, so the bind fails asynchronously.
        waitFor { ShadowToast.getTextOfLatestToast() == "Device bind failed" }
        screen.type(IdRes.device_address, "SN 1")
        save(screen)
        // An address with a space is refused at once, so no wait is needed.
        assertEquals("Login address invalid", ShadowToast.getTextOfLatestToast())
        screen.type(IdRes.device_address, "SN500")
        // The right serial with a wrong code fails with Security code error. After all three
        // attempts nothing is bound and nothing is started.
        screen.type(IdRes.safecode, "wrong")
        save(screen)
        waitFor { ShadowToast.getTextOfLatestToast() == "Security code error" }
        assertTrue(Cloud.ownDevices().isEmpty())
        assertNull(started())
    }

    @Test
    fun aDeviceOnTheFirstNatIsBoundUnlessItsVersionAsksToChangeNat() {
        // Both devices report NAT type 1. SN700 also has NAT device type 2 and a version string,
        // and saving it ends in the Change NAT toast, while SN600 binds and opens the list.
        Cameras.add(Camera("SN600", "code6").apply { natType = 1 })
        Cameras.add(Camera("SN700", "code7").apply { natType = 1; natDevType = 2; version = "n.1.4.6" })
        val screen = openAddDevice("SN700", "code7")
        save(screen)
        waitFor { ShadowToast.getTextOfLatestToast() == "Change NAT" }
        screen.type(IdRes.device_address, "SN600")
        screen.type(IdRes.safecode, "code6")
        save(screen)
        waitFor { started() != null }
        assertEquals(listOf("SN600"), Cloud.ownDevices().map { it.sn })
    }

    @Test
    fun aDeviceTheQueryRulesOutClosesTheSpinnerAndSaysTheBindFailed() {
        // NAT type 3 and NAT device type 4 each end the save in a failed bind, and after each one
        // the progress dialog must no longer be showing.
        Cameras.add(Camera("SN600", "code6").apply { natType = 3 })
        Cameras.add(Camera("SN700", "code7").apply { natDevType = 4 })
        for (sn in listOf("SN600", "SN700")) {
            save(openAddDevice(sn, "code"))
            waitFor { ShadowToast.getTextOfLatestToast() == "Device bind failed" }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        assertTrue(Cloud.ownDevices().isEmpty())
    }

    // The scanner

    /** What the camera sees: a QR code of [text] on white, as a preview frame (NV21, 640x480 as Robolectric's camera previews). */
    private fun frameOf(text: String): ByteArray {
        // The frame is width*height*3/2 bytes: 640*480 = 307200 luma bytes followed by 153600
        // interleaved chroma bytes, 460800 in all.
        val width = 640
        val height = 480
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M))
        // Every byte starts at 128. The chroma half keeps that mid value, giving a colorless
        // frame, and the luma half is overwritten below.
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            // The 400x400 code sits at x 120 and y 40, which centers it: (640-400)/2 = 120 and
            // (480-400)/2 = 40. Every other luma pixel is white (255).
            val black = x - 120 in 0 until 400 && y - 40 in 0 until 400 && code[x - 120, y - 40]
            frame[y * width + x] = if (black) 0 else 255.toByte()
        }
        return frame
    }

    /** The scanner, its preview surface created as the system does once it shows. */
    private fun withSurface(scanner: Activity): QrcodeActivity {
        val surface = scanner.findViewById<SurfaceView>(IdRes.qrcode_add_device_surface_view)
        // The callbacks are copied to a list before being called, so the loop does not run over
        // the holder's own collection.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        return scanner as QrcodeActivity
    }

    private fun scannerOfType(type: Int) =
        withSurface(open(RouterHelper.getInstance().build("/home/HomeQrcodeActivity").withInt("QrcodeActivityType", type)))

    /** Holds [text]'s QR code before the camera until the scanner has dealt with it ([done]). */
    private fun show(text: String, done: () -> Boolean) {
        // Hands the frame straight to the camera manager's preview callback with no camera object,
        // then polls until done holds.
        ScanCameraManager.get().onPreviewFrame(frameOf(text), null)
        waitFor(done)
    }

    private fun toasted(text: String) = { ShadowToast.getTextOfLatestToast() == text }

    /** The device list's "+" menu, "Add device": the scanner for a device's code. */
    private fun scannerFrom(list: AccountDeviceManagerAct): QrcodeActivity {
        // Opens the + menu and lets a second pass before tapping Add device, then opens the
        // scanner that the list started.
        list.showMoreMenu()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a tap, not a double tap
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(IdRes.tv_menu_add_device).performClick()
        return withSurface(open(started(list)!!))
    }

    @Test
    fun aScannedDeviceCodeOrManualInputOpensTheAddScreen() {
        val list = open(RouterHelper.getInstance().build("/device/AccountDeviceManagerAct")) as AccountDeviceManagerAct
        var scanner = scannerFrom(list)
        // The scan line's animation has started once the scanner shows.
        assertTrue(scanner.findViewById<View>(IdRes.qrcode_add_device_animation).animation.hasStarted())
        snapshot(scanner, "scanner")
        // Scanning SN500 finishes the scanner and makes the list start the add screen with that
        // serial filled in.
        show("SN500") { scanner.isFinishing }
        val add = open(started(list)!!)
        assertEquals("SN500", add.findViewById<EditText>(IdRes.device_address).text.toString())

        scanner = scannerFrom(list)
        // Manual input also finishes the scanner, and the list starts the add screen.
        scanner.findViewById<View>(IdRes.qrcode_add_device_manual_input).performClick()
        assertTrue(scanner.isFinishing)
        assertEquals(AddDeviceActivity::class.java.name, started(list)!!.component!!.className)
    }

    @Test
    fun aCodeItCantUseShowsItsTipAndScanningGoesOn() {
        val scanner = scannerOfType(3)
        // In type 3, an unusable code only toasts, and the scanner stays open for the next frame.
        show("not a device", toasted("QR code invalid"))
        assertFalse(scanner.isFinishing)
        show("SN500") { scanner.isFinishing }
    }

    @Test
    fun aUserCodeGoesBackToTheCallerAndAWifiCodeOnToItsRoute() {
        var scanner = scannerOfType(1)
        // In type 1, a JSON code holding an email returns that email to the caller as an OK result
        // whose type is email.
        show("{\"data\":{\"email\":\"friend@example.com\"}}") { scanner.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("email", shadowOf(scanner).resultIntent.type)
        assertEquals("friend@example.com", shadowOf(scanner).resultIntent.getStringExtra("email"))

        scanner = scannerOfType(2)
        // In type 2, a plain serial is refused with QR code invalid and the scanner finishes. A
        // JSON code with scode, vendor, sn and model finishes it with no toast.
        show("SN500") { scanner.isFinishing }
        assertEquals("QR code invalid", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        scanner = scannerOfType(2)
        show("{\"scode\":\"s1\",\"vendor\":\"v\",\"sn\":\"SN900\",\"model\":\"D1\"}") { scanner.isFinishing }
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTorchButtonSwitchesTheCameraTorch() {
        val scanner = scannerOfType(3)
        val torch = scanner.findViewById<View>(IdRes.qrcode_add_device_flash_light)
        // Each click switches the torch and the button's selected state together.
        torch.performClick()
        assertTrue(ScanCameraManager.get().isFlashOn())
        assertTrue(torch.isSelected)
        snapshot(scanner, "scanner-torch")
        // The second click comes 1.1 s of real time after the first; the looper clock is not
        // advanced between the clicks.
        Thread.sleep(1100)
        torch.performClick()
        assertFalse(ScanCameraManager.get().isFlashOn())
        assertFalse(torch.isSelected)
    }
}
