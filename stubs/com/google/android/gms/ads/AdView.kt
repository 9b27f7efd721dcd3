// Stand-in for the Google Mobile Ads SDK: only the members the app calls, no network.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A banner placed in layouts, drawn as a plain amber block 50dp high. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    init {
        setBackgroundColor(0xFFFFC107.toInt())
        minimumHeight = (50 * resources.displayMetrics.density).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), minimumHeight)
    }

    /**
     * Loads nothing, unlike Google Mobile Ads.
     */
    fun loadAd(request: AdRequest) {}
}
