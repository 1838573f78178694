package unnamed

/** One channel of a shared device: its name, its state's text and its index on the device. */
class ChannelInfoItem(var chlName: String, val status: String, val chlIndex: Int)
