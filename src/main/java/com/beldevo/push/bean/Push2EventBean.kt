package com.beldevo.push.bean

/**
 * A device's push configuration as its push server keeps it (JSON): whether pushes are on
 * (mainSwitch 1), the device-wide events, the channel events (a default for every channel and
 * custom entries for some), and the sensor sources.
 */
class Push2EventBean(
    var devId: String?,
    var mainSwitch: Int?,
    var eventList: MutableList<String>?,
    var chlEventList: ChlEventList?,
    var sourceList: SourceList?,
    var chlSourceList: ChlSourceList?
)

/** The channel events: the default for every channel, and custom entries for the channels they list. */
class ChlEventList {
    var default: Default? = Default()
    var custom: MutableList<Custom>? = mutableListOf()
}

class Default {
    var message: Message? = Message()
}

class Custom {
    var channels: MutableList<Int>? = mutableListOf()
    var message: Message? = Message()
}

/** The events pushed (and those left out), and the content each push carries. */
class Message {
    var events: MutableList<String>? = mutableListOf()
    var content: MutableList<Int>? = mutableListOf()
    var excludeEvents: MutableList<String>? = mutableListOf()
}

class SourceList {
    var default: DefaultXX? = DefaultXX()
}

class DefaultXX {
    var events: List<String>? = listOf()
    var source: List<String>? = listOf()
}

class ChlSourceList {
    var default: List<DefaultX>? = listOf()
}

class DefaultX {
    var message: MessageX? = MessageX()
}

class MessageX {
    var events: List<String>? = listOf()
    var source: List<String>? = listOf()
    var content: List<Int>? = listOf()
}
