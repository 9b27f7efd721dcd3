/*
 * Copies the message into the detail fragment's tv_announce and shows the view only for a
 * non-empty message, so a null or empty message leaves it GONE. requireView throws if the fragment
 * has no view when a value arrives.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alvabex.R
import com.alvabex.base.api.models.responses.MovieAnnounceResponse
import com.alvabex.mainapp.fragments.detail.DetailFragment

/** Shows the announcement, or hides its row when the message is empty. */
class AnnounceObserver(private val detailFragment: DetailFragment) : Observer<MovieAnnounceResponse> {
    override fun onChanged(t: MovieAnnounceResponse) {
        detailFragment.requireView().findViewById<TextView>(R.id.tv_announce).let {
            it.text = t.message
            it.visibility = if (t.message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
