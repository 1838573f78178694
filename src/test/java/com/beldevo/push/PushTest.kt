package com.beldevo.push

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import com.beldevo.network.MainViewActivity
import com.beldevo.protocol_sdk.TVTOpenSDK
import com.beldevo.push.bean.PushMessageInfo
import com.beldevo.push.fcm.MyFirebaseMessagingService
import com.beldevo.standin.PushServer
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import unnamed.AppConfig
import unnamed.EventBus
import unnamed.EventMessage

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The server is looked up by address plus push path on each access.
     */
    private val server get() = PushServer.at(AppConfig.serverAddress + AppConfig.pushPath)
    private val heard = mutableListOf<PushMessageInfo>()
    /**
     * Subscribing in the initializer listens from construction; any EventMessage whose data is not
     * a PushMessageInfo would throw in this subscriber.
     */
    private val subscription = EventBus.getInstance().toObservable(EventMessage::class.java).subscribe { heard.add(it.data as PushMessageInfo) }
    private var service: ServiceController<PushMessageService>? = null

    @After
    fun stop() {
        subscription.dispose()
        // This is null when a test never started the service.
        service?.destroy()
    }

    /** The push service as the main screen starts and binds it; the app in front or not. */
    private fun startService(inFront: Boolean): PushMessageService {
        setInFront(inFront)
        // The extra marks a start from the foreground, with its key spelled as the service reads
        // it; startCommand uses flags 0 and start id 1.
        val started = Robolectric.buildService(PushMessageService::class.java, Intent().putExtra("isStartFromFroeground", true))
            .create().startCommand(0, 1)
        service = started
        // Registering the binder lets MainViewActivity's bindService connect to this same service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PushMessageService::class.java), started.get().onBind(null))
        return started.get()
    }

    private fun setInFront(inFront: Boolean) {
        val process = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
        // Foreground is judged from the running-process list, which here holds only this process,
        // as FOREGROUND or CACHED.
        process.importance = if (inFront) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
    }

    private fun openMainScreen() =
        Robolectric.buildActivity(MainViewActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun alarm(id: String, type: String = "motion") =
        "<DevAlarm><MsgID>$id</MsgID><PushMsgSubType>$type</PushMsgSubType><DevName>Door</DevName></DevAlarm>"

    /**
     * Each notification is flattened to "title: text" for compact comparison.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(Notification.EXTRA_TITLE) + ": " + it.extras.getString(Notification.EXTRA_TEXT) }

    @Test
    fun alarmsOnTheDevicesTopicReachTheMainScreenOrANotification() {
        val push = startService(true)
        openMainScreen()
        push.registerDevice("SN1")
        server.publish("SN1", alarm("m1"))
        assertEquals(listOf("m1"), heard.map { it.MsgID })
        // Live delivery is not flagged offline.
        assertFalse(heard[0].IsOfflineMsg)

        setInFront(false)
        server.publish("SN1", alarm("m2", "pea"))
        assertEquals(1, heard.size)
        // In the background the alarm skips the bus and is notified as DevName followed by the
        // subtype.
        assertEquals(listOf("Door: pea"), notifications())

        push.unbindDevice("SN1")
        server.publish("SN1", alarm("m3"))
        // After unbinding, SN1 publishes produce neither a bus event nor a new notification.
        assertEquals(1, heard.size)
        assertEquals(1, notifications().size)
    }

    @Test
    fun aSystemMessageShowsItsNotificationAndReachesTheListener() {
        startService(false).registerDevice("SN1")
        openMainScreen()
        server.publish("SN1", "<SystemMsg><MsgID>s1</MsgID><PushMsgSubType>SystemMsg</PushMsgSubType>" +
            "<DevName>Notice</DevName><PushMsgDes>Maintenance tonight</PushMsgDes></SystemMsg>")
        assertEquals(listOf("s1"), heard.map { it.MsgID })
        assertEquals(listOf("Notice: Maintenance tonight"), notifications())
    }

    @Test
    fun alarmsThatCameWithNoListenerAreReplayedOnceAsOffline() {
        val push = startService(true)
        push.registerDevice("SN2")
        server.publish("SN2", alarm("m1"))
        push.disconnect()
        server.publish("SN2", alarm("m2"))
        push.refreshConnection()
        // m1 arrived with no listener and m2 while disconnected; refreshConnection reconnects, but
        // nothing is heard until a main screen binds.
        assertTrue(heard.isEmpty())

        openMainScreen().destroy()
        // The first main screen receives both stored alarms flagged offline.
        assertEquals(listOf("m1" to true, "m2" to true), heard.map { it.MsgID to it.IsOfflineMsg })

        server.publish("SN2", alarm("m3"))
        openMainScreen().destroy()
        openMainScreen()
        // m3 is replayed, but m1 and m2 are not repeated, so each stored alarm is delivered only
        // once.
        assertEquals(listOf("m1", "m2", "m3"), heard.map { it.MsgID })
    }

    @Test
    fun fcmStoresItsTokenAndBroadcastsTheDataMessage() {
        val fcm = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        fcm.onNewToken("fcm-token")
        // A new token switches the push channel to "fcm".
        assertEquals("fcm", AppConfig.getPushChannel())

        fcm.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("msg_data", alarm("f1")).build())
        // The data message is rebroadcast with action receive_message, with its payload unchanged
        // and limited to this package.
        val sent = shadowOf(app).broadcastIntents.last { it.action == "receive_message" }
        assertEquals(alarm("f1"), sent.getStringExtra("receive_message"))
        assertEquals(app.packageName, sent.`package`)
    }

    @Test
    fun aServiceStartedInTheBackgroundConnects() {
        setInFront(false)
        val started = Robolectric.buildService(PushMessageService::class.java).create().startCommand(0, 1)
        service = started
        // Started in the background without the extra, the service keeps running and connects
        // under deviceId.
        assertFalse(shadowOf(started.get()).isStoppedBySelf)
        assertTrue(server.isConnected(PushMessageService.deviceId))
    }

    @Test
    fun anSdkPushRegistrationRequestReachesTheSdkCallback() {
        val sdk = TVTOpenSDK.getInstance()
        // A known SDK path returns true and stores appid, token and type under the domain; an
        // unknown path returns false.
        assertTrue(sdk.request("/sdk/deviceRegisterMsgPush", "domain1", """{"appid":"app1","pToken":"tok","type":"fcm"}"""))
        assertArrayEquals(arrayOf("app1", "tok", "fcm"), sdk.getPushRegistration("domain1"))
        assertFalse(sdk.request("/sdk/deviceUnknown", "domain1", "{}"))
    }
}
