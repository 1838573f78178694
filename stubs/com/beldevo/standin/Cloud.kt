/*
 * Stand-in for the maker's cloud, which can't be had here: accounts, the devices bound to each
 * account and their channels, binding, shares of channels with their permissions, renames and the
 * NAT server's device query. It keeps all of it in memory and answers from it; a refused request
 * throws CloudError with the server's code and message. Messages the server pushes (a bind result)
 * go to pushListeners as the NAT server's JSON.
 */
package com.beldevo.standin

import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList

class CloudError(val code: Int, message: String) : Exception(message)

object Cloud {
    class Account(val id: String, val email: String, val phone: String)

    class Binding(val sn: String, val ownerId: String, var name: String, val createTime: Long) {
        var devicePassword = ""
        var maxShareNum = 5
        /** The device's kind, as Camera.type. */
        var type = 1
    }

    class Share(
        val id: String, val sn: String, val chlIndex: Int, val ownerId: String, val recipientId: String,
        val auth: List<String>, val createTime: Long
    ) {
        /** 0 until the recipient has seen it. */
        var status = 0
        /** The recipient's name for the shared device. */
        var remark = ""
        /** The recipient's name for the shared channel, "" for the device's own. */
        var chlName = ""
    }

    const val NOT_SIGNED_IN = 401
    const val NOT_FOUND = 404
    const val NOT_OWNER = 403
    const val BIND_FAILED = 7085
    const val BAD_ACCOUNT = 1002
    const val SHARE_LIMIT = 1003

    val accounts = mutableListOf<Account>()
    val bindings = LinkedHashMap<String, Binding>()
    val shares = mutableListOf<Share>()
    var current: Account? = null
    val pushListeners = CopyOnWriteArrayList<(String) -> Unit>()
    private var nextId = 1

    @Synchronized
    fun reset() {
        accounts.clear(); bindings.clear(); shares.clear(); current = null; nextId = 1
    }

    @Synchronized
    fun addAccount(email: String, phone: String = ""): Account =
        Account("u${nextId++}", email, phone).also { accounts.add(it) }

    fun signIn(account: Account?) {
        current = account
    }

    @Synchronized
    fun findAccount(emailOrPhone: String?): Account? =
        accounts.firstOrNull { emailOrPhone != null && (it.email == emailOrPhone || it.phone == emailOrPhone) }

    /** How the cloud names an account to others: its e-mail, else its phone. */
    @Synchronized
    fun accountName(id: String): String = accounts.firstOrNull { it.id == id }?.let { it.email.ifEmpty { it.phone } } ?: ""

    private fun me(): Account = current ?: throw CloudError(NOT_SIGNED_IN, "Please sign in again")

    private fun owned(sn: String?): Binding =
        bindings[sn]?.takeIf { it.ownerId == me().id } ?: throw CloudError(NOT_OWNER, "Not your device")

    /** The NAT server's answer for a serial number, null for a device it doesn't know. */
    fun natQuery(sn: String?): String? {
        val c = Cameras.get(sn) ?: return null
        return "{\"sn\":\"${c.sn}\",\"devType\":${c.natDevType},\"devVersion\":\"${c.version}\"," +
            "\"natType\":${c.natType},\"isOnline\":${if (c.online) 1 else 0}}"
    }

    /**
     * Takes a bind request; its result comes later as a push, 200 when the device is now the
     * account's and 202 when the security code is wrong.
     */
    fun bind(sn: String?, code: String?, name: String?) {
        val result = synchronized(this) {
            val account = me()
            val camera = Cameras.get(sn) ?: throw CloudError(BIND_FAILED, "")
            val bound = bindings[camera.sn]
            if (bound != null && bound.ownerId != account.id) throw CloudError(BIND_FAILED, "Device already bound")
            if (camera.securityCode != code) 202 else {
                bindings[camera.sn] = bound ?: Binding(camera.sn, account.id, name ?: camera.sn, System.currentTimeMillis())
                    .also { it.type = camera.type }
                200
            }
        }
        val push = "{\"url\":\"/device/bind#response\",\"basic\":{\"code\":$result,\"msg\":\"$sn\"}}"
        pushListeners.forEach { it(push) }
    }

    @Synchronized
    fun ownDevices(): List<Binding> = me().let { a -> bindings.values.filter { it.ownerId == a.id } }

    /** Channel index and name: all of an own device's channels, the shared ones of another's. */
    @Synchronized
    fun channels(sn: String?): List<Pair<Int, String>> {
        val account = me()
        val names = Cameras.get(sn)?.channelNames ?: return emptyList()
        val all = names.mapIndexed { i, n -> i + 1 to n }
        if (bindings[sn]?.ownerId == account.id) return all
        val shared = shares.filter { it.sn == sn && it.recipientId == account.id }.associate { it.chlIndex to it.chlName }
        return all.filter { it.first in shared }.map { (i, n) -> i to shared[i]!!.ifEmpty { n } }
    }

    /** The owner renames the device; a recipient renames it for themselves only. */
    @Synchronized
    fun renameDevice(sn: String?, name: String) {
        val account = me()
        val binding = bindings[sn] ?: throw CloudError(NOT_FOUND, "Device not found")
        if (binding.ownerId == account.id) binding.name = name
        else shares.filter { it.sn == sn && it.recipientId == account.id }.ifEmpty { throw CloudError(NOT_OWNER, "Not your device") }
            .forEach { it.remark = name }
    }

    /** The owner renames the channel; a recipient renames the shared channel for themselves only. */
    @Synchronized
    fun renameChannel(sn: String?, chlIndex: Int, name: String) {
        val account = me()
        val binding = bindings[sn] ?: throw CloudError(NOT_FOUND, "Device not found")
        val names = Cameras.get(sn)!!.channelNames
        if (chlIndex !in 1..names.size) throw CloudError(NOT_FOUND, "Channel not found")
        if (binding.ownerId == account.id) names[chlIndex - 1] = name
        else shares.filter { it.sn == sn && it.chlIndex == chlIndex && it.recipientId == account.id }
            .ifEmpty { throw CloudError(NOT_OWNER, "Not your device") }.forEach { it.chlName = name }
    }

    /**
     * A device's details as it reports them (the JSON of the app's DeviceDetailBean), with the
     * channels the account may see and their states (1 online, 2 offline).
     */
    @Synchronized
    fun deviceDetail(sn: String?): String {
        val chls = channels(sn).ifEmpty { throw CloudError(NOT_FOUND, "Device not found") }
        val c = Cameras.get(sn)!!
        val basic = mapOf("name" to c.name, "deviceNumber" to c.sn, "model" to c.model, "hVer" to c.hardwareVersion,
            "MCU" to c.mcuVersion, "kernelVer" to c.kernelVersion, "verDate" to c.launchDate)
        val dev = mapOf("sn" to c.sn, "name" to c.name, "model" to c.model, "version" to c.version,
            "onlineStatus" to (if (c.online) 1 else 0), "devInfo" to basic)
        return Gson().toJson(mapOf("devInfo" to dev, "chlInfos" to chls.map { mapOf("chlIndex" to it.first, "status" to if (c.online) 1 else 2) }))
    }

    @Synchronized
    fun modifyPassword(sn: String?, password: String) {
        owned(sn).devicePassword = password
    }

    /** Shares one channel of an own device with another account. */
    @Synchronized
    fun share(recipient: String?, sn: String?, chlIndex: Int, auth: List<String>): Share {
        val binding = owned(sn)
        val to = findAccount(recipient)
        if (to == null || to.id == binding.ownerId) throw CloudError(BAD_ACCOUNT, "Invalid account")
        val recipients = shares.filter { it.sn == sn }.map { it.recipientId }.toSet()
        if (to.id !in recipients && recipients.size >= binding.maxShareNum) throw CloudError(SHARE_LIMIT, "Share limit reached")
        shares.removeAll { it.sn == sn && it.chlIndex == chlIndex && it.recipientId == to.id }
        return Share("s${nextId++}", binding.sn, chlIndex, binding.ownerId, to.id, auth.toList(), System.currentTimeMillis())
            .also { it.remark = binding.name; shares.add(it) }
    }

    @Synchronized
    fun receivedShares(): List<Share> = me().let { a -> shares.filter { it.recipientId == a.id } }

    @Synchronized
    fun sentShares(): List<Share> = me().let { a -> shares.filter { it.ownerId == a.id } }

    /** Ends shares that the account gave or received; others are left alone. */
    @Synchronized
    fun cancelShares(ids: List<String>) {
        val account = me()
        shares.removeAll { it.id in ids && (it.ownerId == account.id || it.recipientId == account.id) }
    }
}
