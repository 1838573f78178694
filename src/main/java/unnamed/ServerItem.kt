package unnamed

/** One entry of a list a device connection reports (ServerListener.onListReceived). */
class ServerItem
