/*
 * Checks that push payloads, whether they arrive over the NAT transport or as a launch extra from
 * a tapped notification, are parsed into the events and screen extras the app expects. The first
 * test logs in, renews the token and feeds raw JSON into NetClientProtocal.receiveTransData while
 * an EventBus subscriber records each RxBusEvent. The second test drives MainActivity with a
 * msg_data extra through launchWith and decodes the AlarmType and AlarmData extras handed to
 * MainViewActivity. Within one test, the privacy consent stored by the first launchWith call lets
 * later calls skip the dialog.
 */
package com.beldevo.network

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.beldevo.protocol_sdk.TVTOpenSDK
import com.beldevo.push.bean.PushMessageInfo
import com.beldevo.push.bean.PushTransMessageInfo
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import com.beldevo.standin.Cloud
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.BindEventMessage
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.IdRes
import unnamed.JsonUtils
import unnamed.PreferenceManager
import unnamed.RxBusEvent

@RunWith(RobolectricTestRunner::class)
class PushLaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun natPushesReachTheBusAfterTheTokenRenewalReconnects() {
        // The login flag is set before appInit, and renewToken must then change the peer id held
        // by NetClientProtocal, so later pushes travel through the renewed client.
        PreferenceManager.putBoolean("isLogin", true)
        LaunchApplication.getInstance().appInit()
        TVTOpenSDK.getInstance().renewToken("p2p-2")
        assertEquals("p2p-2", NetClientProtocal.getInstance().peerId)

        val events = mutableListOf<RxBusEvent>()
        // Subscribing before any push is fed in means no event is lost; every RxBusEvent subtype
        // is collected in arrival order.
        val subscription = EventBus.getInstance().toObservable(RxBusEvent::class.java).subscribe { events.add(it) }
        // Feeds bytes to the protocol client as if they had come over the transport.
        fun push(json: String) = NetClientProtocal.getInstance().receiveTransData(json.toByteArray())
        Cloud.reset(); Cameras.clear()
        Cloud.signIn(Cloud.addAccount("me@example.com"))
        Cameras.add(Camera("SN100", "code"))
        Cloud.bind("SN100", "code", "Front door")
        push("""{"url":"/device/event","basic":{},"data":{"msgId":"m1","devName":"Door","chlIndex":2,"eventType":"motion","time":"1700000000000"}}""")
        push("""{"url":"/message/bus/publish","basic":{},"data":{"id":7,"time":"1700000000000","title":"Notice","content":"Maintenance"}}""")
        // The last two pushes lack "basic" and "url" respectively, and the expected count of 3
        // (bind, alarm, system) shows that both are dropped.
        push("""{"url":"/device/event","data":{"eventType":"motion"}}""")
        push("""{"basic":{},"data":{"eventType":"motion"}}""")
        // Disposing before the asserts freezes the list.
        subscription.dispose()

        assertEquals(3, events.size)
        assertEquals(65586, events[0].type)
        assertEquals(200, (events[0] as BindEventMessage).code)
        val alarm = (events[1] as EventMessage).data as PushMessageInfo
        // chlIndex 2 becomes the one-element string list ["2"], and devName fills DevName.
        assertEquals(listOf(65638, "motion", "Door", listOf("2")), listOf(events[1].type, alarm.PushMsgSubType, alarm.DevName, alarm.RelationVideoChannels))
        val system = (events[2] as EventMessage).data as PushMessageInfo
        // For a bus message, the numeric id 7 becomes MsgID "7", the title goes into DevName and
        // the content into PushMsgDes, with subtype "SystemMsg".
        assertEquals(listOf(65638, "SystemMsg", "7", "Notice", "Maintenance"),
            listOf(events[2].type, system.PushMsgSubType, system.MsgID, system.DevName, system.PushMsgDes))
    }

    /** Starts as the user's tap on a push does, after the first start; the extras the next screen gets. */
    private fun launchWith(msgData: String): Intent {
        // The !! fails the test at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Only the first call goes through consent: it taps agree, idles the looper so the posted
        // start runs, then sets up MainActivity2 to finish first-start setup.
        if (!PreferenceManager.getBoolean("PrivacyAgreement", false)) {
            val first = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
            ShadowDialog.getLatestDialog().findViewById<TextView>(IdRes.tv_privacy_agree).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            Robolectric.buildActivity(MainActivity2::class.java, shadowOf(first).nextStartedActivity).setup()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(launch).putExtra("msg_data", msgData)).setup().get()
        // Idling runs the navigation that MainActivity posts, so nextStartedActivity is filled in.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MainViewActivity::class.java.name, next.component!!.className)
        return next
    }

    /**
     * AlarmData holds the alarm serialized as JSON, so it is read back as a PushMessageInfo.
     */
    private fun alarmOf(next: Intent) = JsonUtils.fromJson(next.getStringExtra("AlarmData"), PushMessageInfo::class.java)

    @Test
    fun aPushTapHandsTheParsedAlarmToTheMainScreen() {
        var next = launchWith("""{"url":"/device/event","basic":{},"data":{"msgId":"m1","chlIndex":1,"eventType":"osc","time":"1700000000000"}}""")
        assertEquals("DevAlarm", next.getStringExtra("AlarmType"))
        assertEquals(listOf("osc", listOf("1")), alarmOf(next).let { listOf(it.PushMsgSubType, it.RelationVideoChannels) })

        // In the XML form, ChannelID 3 becomes ["3"], matching the JSON chlIndex path.
        next = launchWith("<DevAlarm><PushMsgSubType>motion</PushMsgSubType><ChannelID>3</ChannelID><DevName>Gate</DevName></DevAlarm>")
        assertEquals("DevAlarm", next.getStringExtra("AlarmType"))
        assertEquals(listOf("motion", "Gate", listOf("3")), alarmOf(next).let { listOf(it.PushMsgSubType, it.DevName, it.RelationVideoChannels) })

        // A diskFull alarm carries no video channel, even though ChannelID is given.
        next = launchWith("<DevAlarm><PushMsgSubType>diskFull</PushMsgSubType><ChannelID>3</ChannelID></DevAlarm>")
        assertEquals(emptyList<String>(), alarmOf(next).RelationVideoChannels)

        // A bind response is not an alarm: the app still opens the main screen, but with an empty
        // AlarmData.
        next = launchWith("""{"url":"/device/bind#response","data":{}}""")
        assertEquals("", next.getStringExtra("AlarmData"))

        // ADMsg payloads deserialize into PushTransMessageInfo instead of PushMessageInfo.
        next = launchWith("<ADMsg><MsgID>ad1</MsgID><PushMsgDes>New firmware</PushMsgDes></ADMsg>")
        assertEquals("ADMsg", next.getStringExtra("AlarmType"))
        val ad = JsonUtils.fromJson(next.getStringExtra("AlarmData"), PushTransMessageInfo::class.java)
        assertEquals(listOf("ad1", "New firmware"), listOf(ad.MsgID, ad.PushMsgDes))
    }
}
