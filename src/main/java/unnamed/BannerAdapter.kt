/*
 * Supplies ViewPager pages from banners. Each page inflates item_banner, loads the banner's image
 * with Picasso, and is added to the container. The same view is returned as the page key, which
 * isViewFromObject matches by identity and destroyItem later removes.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alvabex.R
import com.alvabex.base.api.models.responses.BannerResponse
import com.squareup.picasso.Picasso

/** The banner slider's pages, one image each. */
class BannerAdapter(private val context: Context) : PagerAdapter() {
    interface Listener

    /**
     * After replacing the list, notifyDataSetChanged must be called for the pager to see the new
     * count.
     */
    var banners: List<BannerResponse> = emptyList()
    var listener: Listener? = null

    override fun getCount() = banners.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false)
        // A null image is handed to Picasso as is; position must be below banners.size, which
        // getCount guarantees to the pager.
        Picasso.with(context).load(banners[position].image).into(view.findViewById<ImageView>(R.id.img_banner))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
