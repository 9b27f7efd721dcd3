package unnamed

import android.webkit.WebViewClient
import com.alvabex.mainapp.activity.ifameplayer.IfamePlayerActivity

/** Having a client at all keeps the video page's links inside the WebView, not a browser. */
class VideoWebViewClient(activity: IfamePlayerActivity, url: String?) : WebViewClient()
