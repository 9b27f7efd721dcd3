package unnamed

/** FAN10's listener does what FAN07's does. */
typealias FanAdListener10 = FanAdListener07
