/*
 * Drives the push configuration screens under Robolectric against a push server that keeps one
 * JSON configuration per device. Each test seeds a configuration with configure, opens a screen by
 * route with the device serial passed in the "serverAddress" extra, and taps switches or dialog
 * items. It then checks both the widgets and the JSON the server now holds, read back through
 * stored. Before every test, seed puts three devices with two named channels each into
 * DeviceRepository, so the channel dialog and channel labels have names to show. Every tap idles
 * the main looper, so the save request and its toast finish before the assertions run.
 */
package com.beldevo.pushconfig

import android.app.Activity
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean
import com.beldevo.push.bean.ChlEventList
import com.beldevo.push.bean.ChlSourceList
import com.beldevo.push.bean.Push2EventBean
import com.beldevo.push.bean.SourceList
import com.beldevo.standin.PushServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.ChannelInfo
import unnamed.DeviceRepository
import unnamed.IdRes
import unnamed.JsonUtils
import unnamed.RouterHelper
import userlog.open
import userlog.snapshot

/** The push configuration screens, opened by their routes on a device whose configuration the push server keeps. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushConfigTest {
    /**
     * The address is read on every access rather than once, so a test that changes
     * AppConfig.serverAddress reaches the server at the new address.
     */
    private val server get() = PushServer.at(AppConfig.serverAddress + AppConfig.pushPath)

    @Before
    fun seed() {
        // Each test uses its own serial, so a configuration written in one test never feeds
        // another test's assertions.
        DeviceRepository.saveDeviceList(GetDeviceListBean().apply {
            records = listOf("SN1", "SN2", "SN3").map { sn -> GetDeviceListBean.RecordsBean().apply { this.sn = sn; devName = "Front door" } }
        })
        for (sn in listOf("SN1", "SN2", "SN3")) {
            // Channel indexes start at 1 here, which is why a stored custom channel list of [1]
            // shows up as "Camera 1" on a channel label.
            DeviceRepository.setChannels(sn, (1..2).map { i -> ChannelInfo().apply { index = i; username = "Camera $i" } })
        }
    }

    /** Keeps a configuration for the device on the push server: pushes on, these default channel events, sensors on. */
    private fun configure(sn: String, vararg events: String) = server.setConfig(sn, JsonUtils.toJson(Push2EventBean(sn, 1,
        mutableListOf("opr_", "combination", "sys_", "offline"),
        ChlEventList().apply { default!!.message!!.events = events.toMutableList() },
        SourceList().apply { default!!.events = listOf("all"); default!!.source = listOf("all") }, ChlSourceList())))

    /**
     * Parses the server's current JSON for the device into a Push2EventBean, so assertions see
     * what a save actually sent rather than what the screen shows.
     */
    private fun stored(sn: String) = JsonUtils.fromJson(server.getConfig(sn), Push2EventBean::class.java)

    /**
     * The screen is idled after opening so its first fetch of the configuration has finished
     * before any check reads a switch.
     */
    private fun screen(path: String, sn: String) =
        open(RouterHelper.getInstance().build(path).withString("serverAddress", sn)).also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.checked(id: Int) = findViewById<CompoundButton>(id).isChecked

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Click and then idle, so the save triggered by the click and its result toast complete before
     * the caller asserts.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun channelPushSettingsAreShownSentAndReadBack() {
        // Default events smd, motion and sys_ make the screen read as motion on with no limit and
        // the sensor switches on, while the absence of ai_ leaves intelligent push off.
        configure("SN1", "smd", "motion", "sys_")
        var screen = screen("/PushConfig/Push2ConfigDetailActivity", "SN1")
        assertTrue(screen.checked(IdRes.scPushSwitch) && screen.checked(IdRes.scMotionSwitch) && screen.checked(IdRes.rbNoLimited))
        assertTrue(screen.checked(IdRes.scSensorSwitch) && screen.checked(IdRes.scEquipmentAbnormalSwitch))
        assertFalse(screen.checked(IdRes.scIntelligentSwitch))
        assertEquals("Open all", screen.text(IdRes.tv_motion_chl_name))
        assertEquals("Close all", screen.text(IdRes.tv_ia_chl_name))

        // intelligent push for the first channel only, chosen in the channel dialog
        screen.tap(IdRes.tv_ia_chl_name)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        snapshot(screen, "push-config-channels")
        // Checks list position 1 in the channel dialog and confirms with OK; the expected stored
        // channels [1] and the label "Camera 1" tie that position to the first channel.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Modify success", ShadowToast.getTextOfLatestToast())
        // Keeps only the custom entries whose events include ai_; exactly one is expected, and it
        // is limited to channel 1.
        assertEquals(listOf(listOf(1)), stored("SN1").chlEventList!!.custom!!.filter { "ai_" in it.message!!.events!! }.map { it.channels })
        assertEquals("Camera 1", screen.text(IdRes.tv_ia_chl_name))
        assertTrue(screen.checked(IdRes.scIntelligentSwitch))

        // the motion type: smd alone, without the other motion
        screen.tap(IdRes.rbSmd)
        // Choosing smd drops "motion" but keeps sys_, so [smd, motion, sys_] becomes [smd, sys_].
        assertEquals(listOf("smd", "sys_"), stored("SN1").chlEventList!!.default!!.message!!.events)
        assertTrue(screen.checked(IdRes.rbSmd) && !screen.checked(IdRes.rbNoLimited))
        // the switches: motion off on every channel, sensors off
        screen.tap(IdRes.scMotionSwitch)
        screen.tap(IdRes.scSensorSwitch)
        snapshot(screen, "push-config")
        // Turning motion off removes smd from the default events.
        assertFalse("smd" in stored("SN1").chlEventList!!.default!!.message!!.events!!)

        // Finishing and reopening forces a fresh fetch, so the checks that follow see what the
        // server kept, not widget state left over from the taps.
        screen.finish()
        screen = screen("/PushConfig/Push2ConfigDetailActivity", "SN1")
        assertFalse(screen.checked(IdRes.scMotionSwitch) || screen.checked(IdRes.scSensorSwitch))
        assertTrue(screen.checked(IdRes.scIntelligentSwitch))
        assertEquals("Close all", screen.text(IdRes.tv_motion_chl_name))
        assertEquals("Camera 1", screen.text(IdRes.tv_ia_chl_name))
    }

    @Test
    fun aFailedSaveLeavesTheFetchedConfigurationAsItWas() {
        configure("SN1", "smd", "motion", "sys_")
        val screen = screen("/PushConfig/Push2ConfigDetailActivity", "SN1")
        // the smd mode, saved to a push server that keeps no configuration for the device
        val address = AppConfig.serverAddress
        // Pointing the app at another address makes this save fail; the finally block restores the
        // address so later requests in this test and in later tests reach the server again.
        AppConfig.serverAddress = "elsewhere:8090"
        try {
            screen.tap(IdRes.rbSmd)
        } finally {
            AppConfig.serverAddress = address
        }
        assertEquals("Modify failed", ShadowToast.getTextOfLatestToast())
        // After the failure the radio group returns to the mode fetched when the screen opened.
        assertTrue(screen.checked(IdRes.rbNoLimited) && !screen.checked(IdRes.rbSmd))
        // the next save sends only its own change
        screen.tap(IdRes.scSensorSwitch)
        // The later sensor save succeeds, and the default events still equal the seeded ones, so
        // the refused smd choice was not carried into it.
        assertEquals("Modify success", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("smd", "motion", "sys_"), stored("SN1").chlEventList!!.default!!.message!!.events)
    }

    @Test
    fun aRequestTheServerRefusesShowsItsMessage() {
        // SN404 has no configuration on the server, so the fetch on open is refused and the
        // server's message appears as a toast.
        screen("/PushConfig/Push2ConfigDetailActivity", "SN404")
        assertEquals("No push configuration for device SN404", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun boundIpcPushSettingsAreSentAndReadBack() {
        // Only ai_ is set, so on the bound-IPC screen intelligent push starts on and motion push
        // off.
        configure("SN2", "ai_")
        var screen = screen("/PushConfig/BindIPCPush2ConfigDetailActivity", "SN2")
        assertTrue(screen.checked(IdRes.scPushSwitch) && screen.checked(IdRes.scIntelligentSwitch))
        assertFalse(screen.checked(IdRes.scMotionSwitch))
        // motion push off: tapping the mode already chosen keeps it the only one chosen
        screen.tap(IdRes.rbNoLimited)
        assertTrue(screen.checked(IdRes.rbNoLimited) && !screen.checked(IdRes.rbSmd))

        screen.tap(IdRes.scMotionSwitch)
        // On this screen, switching motion on appends smd, motion and sys_abn_avd after the
        // existing ai_.
        assertEquals(listOf("ai_", "smd", "motion", "sys_abn_avd"), stored("SN2").chlEventList!!.default!!.message!!.events)
        assertTrue(screen.checked(IdRes.scMotionSwitch) && screen.checked(IdRes.rbNoLimited))
        snapshot(screen, "push-config-bind-ipc")
        screen.tap(IdRes.scPushSwitch)
        // Turning the main switch off stores mainSwitch 0 and hides the llPush section.
        assertEquals(0, stored("SN2").mainSwitch)
        assertEquals(View.GONE, screen.findViewById<View>(IdRes.llPush).visibility)

        screen.finish()
        screen = screen("/PushConfig/BindIPCPush2ConfigDetailActivity", "SN2")
        assertFalse(screen.checked(IdRes.scPushSwitch))
        assertTrue(screen.checked(IdRes.scMotionSwitch) && screen.checked(IdRes.rbNoLimited))
    }

    @Test
    fun offlineATapIsUndoneAndNothingSent() {
        configure("SN3", "ai_")
        val screen = screen("/PushConfig/BindIPCPush2ConfigDetailActivity", "SN3")
        // Clearing the active network info makes the app see no connection before the next tap.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        screen.tap(IdRes.scSensorSwitch)
        assertEquals("Network failure", ShadowToast.getTextOfLatestToast())
        // The sensor switch started checked and is set back after the refused tap, and the stored
        // events are unchanged, so no request reached the server.
        assertTrue(screen.checked(IdRes.scSensorSwitch))
        assertEquals(listOf("ai_"), stored("SN3").chlEventList!!.default!!.message!!.events)
    }
}
