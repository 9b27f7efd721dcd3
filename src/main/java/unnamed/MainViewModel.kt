/*
 * Loads the main screen's data through the repository's API and publishes it as LiveData for the
 * screen to observe. loadFanData and checkForceUpdate each start an Rx request that is turned into
 * a result, moved to the main thread and logged. Each request is then handed to an inner observer,
 * and its subscription is kept in disposables. Success fills fanData and adsVisible, or
 * forceUpdate. A failure from either request lands in the shared errors LiveData. The rate-app
 * flag is held in rateAppShowed, and only storeRateAppShowed also writes it under
 * KEY_RATE_APP_SHOWED.
 */
package unnamed

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.api.models.responses.VersionResponse
import com.alvabex.base.datahandling.Errors
import com.alvabex.base.datahandling.ResultObserver
import com.alvabex.base.datahandling.retrofitResponseToResult

/**
 * The main screen's state: ad placements, the force-update check and the rate-app flag, which is
 * kept in the preferences across starts.
 */
class MainViewModel(
    private val repository: MovieRepository,
    private val preferences: SharedPreferences,
    private val versionCode: Int
) : ViewModelBase() {

    /**
     * The full fan data list, posted right after adsVisible on each successful load.
     */
    val fanData = MutableLiveData<List<FanData>>()
    /** True once fan data with a visible entry has loaded. */
    val adsVisible = MutableLiveData<Boolean>()
    /** True when this version is older than the server's lowest one. */
    val forceUpdate = MutableLiveData<Boolean>()
    /**
     * Failures from both the fan data and the version request, so observers cannot tell which one
     * failed.
     */
    val errors = MutableLiveData<Errors>()

    /**
     * Starts false in every new view model, so shouldShowRateApp is true until a setter runs;
     * isRateAppShowed reads the stored copy, not this field.
     */
    private var rateAppShowed = false

    fun loadFanData() {
        disposables.add(
            repository.dataSource.api.getFanData()
                .retrofitResponseToResult()
                .observeOn(repository.dataSource.schedulers.androidMainThread())
                .log("movieApi.getFanData()", repository.dataSource.schedulers)
                .subscribeWith(FanDataResultObserver())
        )
    }

    fun checkForceUpdate() {
        disposables.add(
            repository.dataSource.api.getVersion()
                .retrofitResponseToResult()
                .observeOn(repository.dataSource.schedulers.androidMainThread())
                .log("movieApi.getVersion()", repository.dataSource.schedulers)
                .subscribeWith(VersionObserver())
        )
    }

    fun shouldShowRateApp() = !rateAppShowed

    /** The stored flag. */
    fun isRateAppShowed() = preferences.getBoolean(KEY_RATE_APP_SHOWED, false)

    fun setRateAppShowed(showed: Boolean) {
        rateAppShowed = showed
    }

    /**
     * apply() writes the preference in the background, while the in-memory flag changes at once.
     */
    fun storeRateAppShowed(showed: Boolean) {
        rateAppShowed = showed
        preferences.edit().putBoolean(KEY_RATE_APP_SHOWED, showed).apply()
    }

    inner class FanDataResultObserver : ResultObserver<List<FanData>>() {
        override fun onSuccess(obj: List<FanData>) {
            // An entry whose visible is null counts as not visible.
            adsVisible.postValue(obj.any { it.visible == true })
            fanData.postValue(obj)
        }

        override fun onError(errors: Errors) {
            this@MainViewModel.errors.postValue(errors)
        }
    }

    inner class VersionObserver : ResultObserver<VersionResponse>() {
        override fun onSuccess(obj: VersionResponse) {
            // A missing minVersionCode counts as 0, so it never forces an update for a
            // non-negative versionCode; versionCode 12 against minimum 15 posts true, and against
            // 12 posts false.
            forceUpdate.postValue(versionCode < (obj.minVersionCode ?: 0))
        }

        override fun onError(errors: Errors) {
            this@MainViewModel.errors.postValue(errors)
        }
    }

    companion object {
        const val KEY_RATE_APP_SHOWED = "rate_app_showed"
    }
}
