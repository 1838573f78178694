package unnamed

/** One armed node of a device's defense list: a channel or a sensor ([type] "channel" or "sensor"). */
class DefenseChnOrSensorItem(val type: String, val nodeId: String, val name: String)

/** A channel or sensor that can be added to the defense list. */
class DefenseAddItem(val name: String, val info: Info) {
    class Info(val id: String, var isSelected: Boolean = false)
}

/** A row of the link page: a header or footer line (type 0), or an item that can be linked (type 1). */
class DefenseDetailItem {
    var type = 1
    var title = ""
    var info = Info("")

    class Info(val id: String, var checked: Boolean = false)
}
