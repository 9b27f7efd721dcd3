/*
 * Fires one request per home section through the repository's API and posts each result to that
 * section's private MutableLiveData, which is exposed read-only. Every load goes through load: the
 * Retrofit answer becomes an ApiResult, is observed on the main thread, is logged under a label,
 * and reaches a PostObserver. The PostObserver posts data on success or writes Errors to the one
 * public errors LiveData. Subscriptions are added to disposables from ViewModelBase.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvabex.base.api.models.responses.BannerResponse
import com.alvabex.base.api.models.responses.Categories
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.base.datahandling.Errors
import com.alvabex.base.datahandling.ResultObserver
import com.alvabex.base.datahandling.retrofitResponseToResult
import io.reactivex.Observable
import retrofit2.Response

/** Loads the home rows; each load posts its page to its own LiveData, a failure to errors. */
class HomeViewModel(private val repository: MovieRepository) : ViewModelBase() {

    /**
     * Carries no data; each set is only a signal to reload.
     */
    private val reloadLiveData = MutableLiveData<Unit>()
    private val categoriesLiveData = MutableLiveData<List<Categories>>()
    private val bannersLiveData = MutableLiveData<List<BannerResponse>>()
    private val topMoviesLiveData = MutableLiveData<MoviesResponse>()
    private val latestMoviesLiveData = MutableLiveData<MoviesResponse>()
    private val latestSeriesLiveData = MutableLiveData<MoviesResponse>()
    /**
     * Public and mutable; every section's failure lands here without saying which load failed.
     */
    val errors = MutableLiveData<Errors>()

    fun reloadEvent(): LiveData<Unit> = reloadLiveData
    fun categories(): LiveData<List<Categories>> = categoriesLiveData
    fun banners(): LiveData<List<BannerResponse>> = bannersLiveData
    fun topMovies(): LiveData<MoviesResponse> = topMoviesLiveData
    fun latestMovies(): LiveData<MoviesResponse> = latestMoviesLiveData
    fun latestSeries(): LiveData<MoviesResponse> = latestSeriesLiveData

    /** Asks the screen to reload everything. */
    fun reload() {
        // Setting value directly must happen on the main thread.
        reloadLiveData.value = Unit
    }

    fun loadBanners() = load(repository.dataSource.api.getBanners(), "getBanners()", bannersLiveData)

    fun loadCategories(count: Int) =
        load(repository.dataSource.api.getCategories(count), "getCategories($count)", categoriesLiveData)

    /**
     * loadTopMovies(1, 20) requests type phim-le, sort top, page 1 of 20, and logs under
     * "movieApi.getMovies(top, 1)".
     */
    fun loadTopMovies(page: Int, size: Int) =
        load(repository.dataSource.api.getMovies("phim-le", "top", page, size), "getMovies(top, $page)", topMoviesLiveData)

    fun loadLatestMovies(page: Int, size: Int) =
        load(repository.dataSource.api.getMovies("phim-le", "latest", page, size), "getMovies(latest, $page)", latestMoviesLiveData)

    /**
     * Series use type "seri" with sort "latest"; the label names only the type and page.
     */
    fun loadLatestSeries(page: Int, size: Int) =
        load(repository.dataSource.api.getMovies("seri", "latest", page, size), "getMovies(seri, $page)", latestSeriesLiveData)

    /**
     * Because observeOn comes before the subscriber, PostObserver runs on the main thread;
     * postValue would also accept a background thread.
     */
    private fun <T> load(call: Observable<Response<T>>, label: String, liveData: MutableLiveData<T>) {
        disposables.add(
            call.retrofitResponseToResult()
                .observeOn(repository.dataSource.schedulers.androidMainThread())
                .log("movieApi.$label", repository.dataSource.schedulers)
                .subscribeWith(PostObserver(liveData))
        )
    }

    /**
     * inner gives access to the enclosing view model's errors; T matches the LiveData the result
     * is posted to.
     */
    inner class PostObserver<T>(private val liveData: MutableLiveData<T>) : ResultObserver<T>() {
        override fun onSuccess(obj: T) {
            liveData.postValue(obj)
        }

        override fun onError(errors: Errors) {
            this@HomeViewModel.errors.postValue(errors)
        }
    }
}
