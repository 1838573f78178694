package unnamed

/** One row of a device's basic information: what it is and its value. */
class BasicInfoItem(val label: String, val value: String?)
