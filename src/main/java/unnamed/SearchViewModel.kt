/*
 * Runs keyword searches against the API and holds the fan data for the search screen. Each search
 * call starts one request, delivered on the main thread, and SearchObserver posts the page to
 * movies. Failures are dropped, so observers get nothing on error. fanDataState is public and
 * mutable so another observer can set it, while getFanData exposes it read-only.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.base.datahandling.Errors
import com.alvabex.base.datahandling.ResultObserver
import com.alvabex.base.datahandling.retrofitResponseToResult

/** Search results by page, and the fan data the search screen applies (handed over by SearchStateObserver). */
class SearchViewModel(private val repository: MovieRepository) : ViewModelBase() {

    val fanDataState = MutableLiveData<List<FanData>>()
    private val movies = MutableLiveData<MoviesResponse>()

    fun getFanData(): LiveData<List<FanData>> = fanDataState

    fun getMovies(): LiveData<MoviesResponse> = movies

    /**
     * Earlier pending searches are not cancelled by a new call, so their pages may still arrive
     * and be posted.
     */
    fun search(keyword: String, page: Int, size: Int) {
        disposables.add(
            repository.dataSource.api.search(keyword, page, size)
                .retrofitResponseToResult()
                .observeOn(repository.dataSource.schedulers.androidMainThread())
                .log("movieApi.search($keyword, $page)", repository.dataSource.schedulers)
                .subscribeWith(SearchObserver())
        )
    }

    inner class SearchObserver : ResultObserver<MoviesResponse>() {
        override fun onSuccess(obj: MoviesResponse) {
            movies.postValue(obj)
        }

        override fun onError(errors: Errors) {
        }
    }
}
