package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.series.SeriesFragment

/** Hands the main fan data to the Movies or Series grid, which sets up its ad cell from FAN03. */
class MovieFanDataObserver(private val target: Any) : Observer<List<FanData>> {
    override fun onChanged(t: List<FanData>) {
        // MovieFragment receives a new mutable copy of the list; targets of any other type are
        // ignored.
        when (target) {
            is MovieFragment -> target.run { applyFanData(t.toMutableList()) }
            is SeriesFragment -> target.applyFanData(t)
        }
    }
}
