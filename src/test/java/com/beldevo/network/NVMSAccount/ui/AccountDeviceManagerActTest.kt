package com.beldevo.network.NVMSAccount.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean
import com.beldevo.standin.Camera
import com.beldevo.standin.Cameras
import com.beldevo.standin.Cloud
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.DeviceRepository
import unnamed.IdRes
import unnamed.ReceivedShareStore
import unnamed.RouterHelper

/** The account's device list, opened by its route with the cloud and the devices seeded. */
@RunWith(RobolectricTestRunner::class)
class AccountDeviceManagerActTest {
    private lateinit var me: Cloud.Account

    @Before
    fun seed() {
        Cloud.reset(); Cameras.clear()
        DeviceRepository.saveDeviceList(GetDeviceListBean()); ReceivedShareStore.setShares(emptyList())
        AppConfig.addedDeviceSn = ""
        me = Cloud.addAccount("me@example.com"); Cloud.signIn(me)
        addDevice("SN100", "Front door", 4)
        addDevice("SN200", "Garage", 1)
    }

    private fun addDevice(sn: String, name: String, channels: Int) {
        Cameras.add(Camera(sn, "code", channels))
        Cloud.bind(sn, "code", name)
    }

    private fun open(): AccountDeviceManagerAct {
        RouterHelper.getInstance().build("/device/AccountDeviceManagerAct").navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(AccountDeviceManagerAct::class.java, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(IdRes.account_device_manager_list)

    @Test
    fun listShowsTheAccountsDevicesAndChannels() {
        val activity = open()
        val title = texts(activity.findViewById(IdRes.account_device_manager_title))
        assert("My device (0/2)" in title) { title }
        val rows = texts(list(activity))
        assert("Front door" in rows && "Garage" in rows) { rows }
        assertEquals(4, DeviceRepository.getDevice("SN100", true)!!.channels.size)
    }
}
