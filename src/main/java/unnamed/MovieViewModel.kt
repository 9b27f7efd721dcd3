/*
 * Fetches paged lists of one fixed type from the API and publishes them as read-only LiveData.
 * Each loadMovies call starts its own request, and MoviesObserver posts the page to movies or the
 * failure to state. Each post replaces the previous page, so appending pages is left to observers.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.base.datahandling.Errors
import com.alvabex.base.datahandling.ResultObserver
import com.alvabex.base.datahandling.retrofitResponseToResult

/** Pages of one list type ('phim-le' for Movies, 'seri' for Series); failed loads go to the state. */
class MovieViewModel(private val repository: MovieRepository, private val type: String) : ViewModelBase() {

    private val movies = MutableLiveData<MoviesResponse>()
    private val state = MutableLiveData<Errors>()

    fun getMovies(): LiveData<MoviesResponse> = movies

    fun getState(): LiveData<Errors> = state

    /**
     * The second API argument is always null here; only type, page and size vary.
     */
    fun loadMovies(page: Int, size: Int) {
        disposables.add(
            repository.dataSource.api.getMovies(type, null, page, size)
                .retrofitResponseToResult()
                .observeOn(repository.dataSource.schedulers.androidMainThread())
                .log("movieApi.getMovies($type, $page)", repository.dataSource.schedulers)
                .subscribeWith(MoviesObserver())
        )
    }

    inner class MoviesObserver : ResultObserver<MoviesResponse>() {
        override fun onSuccess(obj: MoviesResponse) {
            movies.postValue(obj)
        }

        override fun onError(errors: Errors) {
            state.postValue(errors)
        }
    }
}
