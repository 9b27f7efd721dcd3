/*
 * Loads a movie's detail, episode detail, suggestions, seasons and announcement, and sends error
 * reports. Each one is an Rx subscription added to disposables. Each successful result is posted
 * to its own MutableLiveData, which a getter exposes. Failures from every load except reports go
 * to the shared errors LiveData. Detail and episode detail make the same repository call but feed
 * different LiveData, so movie and episode screens stay apart.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvabex.base.api.models.responses.DetailResponse
import com.alvabex.base.api.models.responses.MovieAnnounceResponse
import com.alvabex.base.api.models.responses.MoviesSuggestResponse
import com.alvabex.base.api.models.responses.ReportRequest
import com.alvabex.base.api.models.responses.ReportResponse
import com.alvabex.base.api.models.responses.SeasonResponse
import com.alvabex.base.datahandling.Errors
import com.alvabex.base.datahandling.ResultObserver
import com.alvabex.base.datahandling.retrofitResponseToResult

class MovieDetailViewModel(
    private val movieRepository: MovieRepository
) : ViewModelBase() {

    val detailLiveData = MutableLiveData<DetailResponse>()
    val suggestionsLiveData = MutableLiveData<MoviesSuggestResponse>()
    val seasonsLiveData = MutableLiveData<SeasonResponse>()
    val episodeDetailLiveData = MutableLiveData<DetailResponse>()
    val announceLiveData = MutableLiveData<MovieAnnounceResponse>()
    /**
     * All failing loads share this LiveData, so an observer cannot tell which request failed.
     */
    val errors = MutableLiveData<Errors>()

    val detail: LiveData<DetailResponse>
        get() = detailLiveData

    val episodeDetail: LiveData<DetailResponse>
        get() = episodeDetailLiveData


    val suggestions: LiveData<MoviesSuggestResponse>
        get() = suggestionsLiveData

    /**
     * Unlike the other getters, this one exposes the mutable type, so outside code can also set
     * the value.
     */
    val announce: MutableLiveData<MovieAnnounceResponse>
        get() = announceLiveData

    val season: LiveData<SeasonResponse>
        get() = seasonsLiveData

    /**
     * Result mapping and threading come from movieRepository.getDetail and are not set here,
     * unlike the direct API calls below.
     */
    fun loadDetail(movieId: Int) {
        disposables.add(
            movieRepository.getDetail(movieId)
                .subscribeWith(DetailObserver())
        )
    }

    /**
     * Uses the same request as loadDetail, but the result goes to episodeDetail, so detail
     * observers never receive episodes.
     */
    fun loadEpisodeDetail(movieId: Int) {
        disposables.add(
            movieRepository.getDetail(movieId)
                .subscribeWith(EpisodeObserver())
        )
    }

    /**
     * movieId is passed as the first argument of getMoviesByCategory. The response is mapped to a
     * result and observed on the Android main thread before the observer runs.
     */
    fun loadSuggestions(movieId: Int, page: Int, pageSize: Int) {
        disposables.add(
            movieRepository.dataSource.api.getMoviesByCategory(movieId, page, pageSize)
                .retrofitResponseToResult()
                .observeOn(movieRepository.dataSource.schedulers.androidMainThread())
                .log("movieApi.getMoviesByCate\u2026lers.androidMainThread())", movieRepository.dataSource.schedulers)
                .subscribeWith(SuggestionsObserver())
        )
    }

    fun loadSeason(movieId: Int) {
        disposables.add(
            movieRepository.dataSource.api.getSeason(movieId)
                .retrofitResponseToResult()
                .observeOn(movieRepository.dataSource.schedulers.androidMainThread())
                .log("movieApi.getSeason(idSea\u2026lers.androidMainThread())", movieRepository.dataSource.schedulers)
                .subscribeWith(SeasonObserver())
        )
    }

    /**
     * Both outcomes of the report are discarded by ReportObserver.
     */
    fun reportError(movieId: Int) {
        disposables.add(
            movieRepository.dataSource.api.reportErrorLink(ReportRequest(movieId))
                .retrofitResponseToResult()
                .observeOn(movieRepository.dataSource.schedulers.androidMainThread())
                .log("movieApi.reportErrorLink\u2026lers.androidMainThread())", movieRepository.dataSource.schedulers)
                .subscribeWith(ReportObserver())
        )
    }

    fun loadAnnounce() {
        disposables.add(
            movieRepository.dataSource.api.getPublicMovieAnnounce()
                .retrofitResponseToResult()
                .observeOn(movieRepository.dataSource.schedulers.androidMainThread())
                .log("movieApi.getPublicMovieA\u2026lers.androidMainThread())", movieRepository.dataSource.schedulers)
                .subscribeWith(AnnounceObserver())
        )
    }

    /**
     * postValue can be called from any thread. If several posts land before the main thread
     * handles them, only the last one is delivered.
     */
    inner class DetailObserver : ResultObserver<DetailResponse>() {

        override fun onSuccess(obj: DetailResponse) {
            detailLiveData.postValue(obj)
        }

        override fun onError(errors: Errors) {
            this@MovieDetailViewModel.errors.postValue(errors)
        }
    }

    inner class SeasonObserver : ResultObserver<SeasonResponse>() {
        override fun onSuccess(obj: SeasonResponse) {
            seasonsLiveData.postValue(obj)
        }

        override fun onError(errors: Errors) {
            this@MovieDetailViewModel.errors.postValue(errors)
        }
    }

    /**
     * Success and failure are both ignored, so a failed report raises no error.
     */
    inner class ReportObserver : ResultObserver<ReportResponse>() {
        override fun onSuccess(obj: ReportResponse) {
        }

        override fun onError(errors: Errors) {

        }
    }

    inner class AnnounceObserver : ResultObserver<MovieAnnounceResponse>() {
        override fun onSuccess(obj: MovieAnnounceResponse) {
            announceLiveData.postValue(obj)
        }

        override fun onError(errors: Errors) {
            this@MovieDetailViewModel.errors.postValue(errors)
        }
    }

    inner class EpisodeObserver : ResultObserver<DetailResponse>() {

        override fun onSuccess(obj: DetailResponse) {
            episodeDetailLiveData.postValue(obj)
        }

        override fun onError(errors: Errors) {
            this@MovieDetailViewModel.errors.postValue(errors)
        }
    }

    inner class SuggestionsObserver : ResultObserver<MoviesSuggestResponse>() {

        override fun onSuccess(obj: MoviesSuggestResponse) {
            suggestionsLiveData.postValue(obj)
        }

        override fun onError(errors: Errors) {
            this@MovieDetailViewModel.errors.postValue(errors)
        }
    }

}
