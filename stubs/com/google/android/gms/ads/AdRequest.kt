// Stand-in for the Google Mobile Ads SDK: only the members the app calls, no network.
package com.google.android.gms.ads

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}
