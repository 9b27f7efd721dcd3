// Stand-in for the Facebook Audience Network ad SDK: only the members the app calls, no network.
package com.facebook.ads

/** A banner size with its height in dp. */
enum class AdSize(val height: Int) {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90),
    RECTANGLE_HEIGHT_250(250)
}
