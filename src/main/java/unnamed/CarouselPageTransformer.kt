/*
 * Shrinks, shifts and raises each ViewPager page by how far its centre sits from the pager's
 * centre, which gives a carousel look.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class CarouselPageTransformer(context: Context,private val viewPager: ViewPager) :ViewPager.PageTransformer {
    private val margin = 0.38f
    private var pageOffset =
        (180 * context.resources.displayMetrics.density + 0.5f).toInt() // 180dp in pixels
    override fun transformPage(view: View, position: Float) {
        // The page centre's distance from the pager's centre, as a share of the pager width.
        val offsetPos =
            ((view.left - viewPager.scrollX) + view.measuredWidth / 2 - viewPager.measuredWidth / 2) * margin / viewPager.measuredWidth

        // For a page centred one pager width to the right, offsetPos is 0.38, so the page scales
        // to 0.62 and moves left by 0.38 × pageOffset.
        val scaleFactor = 1 - abs(offsetPos)
        if (scaleFactor > 0) {
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
            view.translationX = -pageOffset * offsetPos
        }
        ViewCompat.setElevation(view, scaleFactor)
    }
}
