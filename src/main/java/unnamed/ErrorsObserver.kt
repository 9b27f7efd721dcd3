package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.datahandling.Errors
import com.alvabex.mainapp.fragments.detail.DetailFragment

/** Any failed load of the detail screen shows the notice dialog. */
class ErrorsObserver(private val detailFragment: DetailFragment) : Observer<Errors> {
    override fun onChanged(t: Errors) {
        // The Errors content is ignored; nothing shows when the fragment has no main activity.
        detailFragment.mainActivity?.showNoticeDialog()
    }
}
