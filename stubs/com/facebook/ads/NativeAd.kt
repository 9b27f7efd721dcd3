// Stand-in for the Facebook Audience Network ad SDK: only the members the app calls, no network.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

/** A native ad that loads with no content: every text is null. */
class NativeAd(context: Context?, placementId: String?) : Ad {
    private var listener: NativeAdListener? = null
    val advertiserName: String? = null
    val adBodyText: String? = null
    val adSocialContext: String? = null
    val adCallToAction: String? = null
    val sponsoredTranslation: String? = null

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(this) }
    }

    fun hasCallToAction(): Boolean = false

    fun unregisterView() {}

    /**
     * Unlike Audience Network, registers no clickable views.
     */
    fun registerViewForInteraction(view: View, media: MediaView, icon: AdIconView, clickable: List<View>) {}
}
