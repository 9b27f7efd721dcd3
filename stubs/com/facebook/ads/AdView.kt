// Stand-in for the Facebook Audience Network ad SDK: only the members the app calls, no network.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

/** A banner drawn as a plain amber block of the size's height. */
class AdView(context: Context, placementId: String?, size: AdSize) : View(context), Ad {
    private var listener: AdListener? = null

    init {
        setBackgroundColor(0xFFFFC107.toInt())
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (size.height * resources.displayMetrics.density).toInt()
        )
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    /**
     * Never calls onError, unlike Audience Network.
     */
    fun loadAd() {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(this) }
    }
}
