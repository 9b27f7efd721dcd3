package unnamed

import android.webkit.WebChromeClient
import com.alvabex.mainapp.activity.ifameplayer.IfamePlayerActivity

/** The video page's plain chrome client. */
class VideoWebChromeClient(activity: IfamePlayerActivity) : WebChromeClient()
