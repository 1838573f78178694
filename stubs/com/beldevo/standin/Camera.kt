/*
 * Stand-in for the cameras and recorders themselves, which can't be had here. A Camera keeps one
 * device's state in memory (login, channels, SD card, defense configuration, firmware) and answers
 * the app's connections from it; Cameras holds the devices that exist and answers a search of the
 * local network over UDP on this machine's loopback only.
 */
package com.beldevo.standin

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class Camera(val sn: String, var securityCode: String, channelCount: Int = 1) {
    var name = sn
    /** 0 NVR, 1 IPC, 2 gateway, 3 sensor, 13 doorbell, as the account's device list gives it. */
    var type = 1
    var model = "IPC"
    /** What a NAT query reports: the device type, the traversal type and whether it is online. */
    var natDevType = 9
    var natType = 2
    var online = true
    var user = "admin"
    var password = ""
    var version = "1.4.5"
    /** What it reports of itself beside the firmware version. */
    var hardwareVersion = "V1.0"
    var mcuVersion = "1.0.2"
    var kernelVersion = "4.9.37"
    var launchDate = "2024-03-01"
    /** Channel i + 1 is named channelNames[i]. */
    val channelNames = MutableList(channelCount) { "CH${it + 1}" }
    /** "ip:port" that a local search reports, "" when the device is not on this network. */
    var lanAddress = ""
    var lanAltAddress = ""
    var sdStatus = "normal"
    var sdSizeMb = 32768
    /** Firmware the maker offers, "" when there is none newer, and the download of it. */
    var newVersion = ""
    var updateNotes = ""
    var downloadFails = false
    var downloadProgress = -1
    /** Sensors by name; defense maps each armed node ("channel:1", "sensor:2") to what it links. */
    val sensors = mutableListOf<String>()
    val defense = linkedMapOf<String, MutableSet<String>>()
    /** Channels whose live stream is being sent. */
    val liveChannels = sortedSetOf<Int>()

    fun login(user: String?, password: String?): Int = when {
        !online -> OFFLINE
        user != this.user || password != this.password -> BAD_PASSWORD
        else -> OK
    }

    /** A command from a logged-in connection, answered with the device's XML reply. */
    fun command(cmd: String, param: String?): String = when (cmd) {
        "GetDeviceInfo" -> "<response><deviceInfo><sn>$sn</sn><model>$model</model>" +
            "<softwareVersion>$version</softwareVersion><name>$name</name></deviceInfo></response>"
        "FormatSdCard" -> if (sdStatus == "no card") reply("fail") else {
            sdStatus = "normal"; reply("success")
        }
        else -> reply("unsupported")
    }

    private fun reply(status: String) = "<response><status>$status</status></response>"

    fun startDownload() {
        if (newVersion.isNotEmpty()) downloadProgress = 0
    }

    /** Each ask moves a running download on by a quarter; -2 once it has failed. */
    fun pollDownload(): Int {
        if (downloadProgress in 0..99) downloadProgress = if (downloadFails) -2 else downloadProgress + 25
        return downloadProgress
    }

    fun install() {
        if (downloadProgress == 100) {
            version = newVersion; newVersion = ""; updateNotes = ""; downloadProgress = -1
        }
    }

    companion object {
        const val OK = 0
        const val BAD_PASSWORD = 1
        const val OFFLINE = 2
        const val UNKNOWN = 3
    }
}

object Cameras {
    private val all = LinkedHashMap<String, Camera>()
    private var socket: DatagramSocket? = null

    @Synchronized
    fun add(camera: Camera): Camera = camera.also { all[it.sn] = it }

    @Synchronized
    fun get(sn: String?): Camera? = all[sn]

    @Synchronized
    fun clear() = all.clear()

    /**
     * The loopback port where the devices answer a local search: each datagram sent there gets
     * one reply per device on this network, "sn;name;address;altAddress".
     */
    @Synchronized
    fun searchPort(): Int {
        val open = socket ?: DatagramSocket(0, InetAddress.getLoopbackAddress()).also {
            socket = it
            Thread({ answerSearches(it) }, "camera-search").apply { isDaemon = true }.start()
        }
        return open.localPort
    }

    private fun answerSearches(socket: DatagramSocket) {
        val buffer = ByteArray(512)
        while (true) {
            val probe = DatagramPacket(buffer, buffer.size)
            socket.receive(probe)
            val found = synchronized(this) { all.values.filter { it.online && it.lanAddress.isNotEmpty() } }
            for (c in found) {
                val answer = "${c.sn};${c.name};${c.lanAddress};${c.lanAltAddress}".toByteArray()
                socket.send(DatagramPacket(answer, answer.size, probe.socketAddress))
            }
        }
    }
}
