// Stand-in for the Facebook Audience Network ad SDK: only the members the app calls, no network.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class MediaView(context: Context, attrs: AttributeSet?) : View(context, attrs)
