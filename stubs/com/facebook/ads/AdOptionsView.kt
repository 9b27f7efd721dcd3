// Stand-in for the Facebook Audience Network ad SDK: only the members the app calls, no network.
package com.facebook.ads

import android.content.Context
import android.view.View

class AdOptionsView(context: Context?, ad: NativeAd, layout: NativeAdLayout) : View(context)
