package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.datahandling.Errors
import com.alvabex.base.datahandling.ResultObserver
import com.alvabex.base.datahandling.retrofitResponseToResult

/** The players' view model: loads the fan data their interstitials come from. */
class PlayerViewModel(private val repository: MovieRepository) : ViewModelBase() {
    private val fanData = MutableLiveData<List<FanData>>()

    fun adState(): LiveData<List<FanData>> = fanData

    fun start() {
        // The subscription joins disposables, so clearing the view model cancels a request still
        // in flight.
        disposables.add(
            repository.dataSource.api.getFanData()
                .retrofitResponseToResult()
                .observeOn(repository.dataSource.schedulers.androidMainThread())
                .log("movieApi.getFanData()", repository.dataSource.schedulers)
                .subscribeWith(FanDataObserver())
        )
    }

    /** True only once fan data has loaded without a visible FAN10, so there is no ad to time. */
    fun isTimerDisabled(): Boolean =
        fanData.value?.none { it.code == "FAN10" && it.visible == true } == true

    inner class FanDataObserver : ResultObserver<List<FanData>>() {
        override fun onSuccess(obj: List<FanData>) {
            // postValue hands the list over on a later main-thread pass, so adState() may not show
            // it straight away.
            fanData.postValue(obj)
        }

        /**
         * A failure leaves the fan data unset, and while it is unset isTimerDisabled returns
         * false.
         */
        override fun onError(errors: Errors) {
        }
    }
}
