package unnamed

/** Whether the app connects to the account's devices by itself or only when asked. */
object ConnectModeManager {
    private var automatic = true

    fun isConnectAutomatic() = automatic

    fun setConnectManual() {
        automatic = false
    }
}
