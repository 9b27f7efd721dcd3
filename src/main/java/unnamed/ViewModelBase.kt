package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/** Holds the view model's subscriptions and disposes of them when it is cleared. */
abstract class ViewModelBase : ViewModel() {
    val disposables = CompositeDisposable()

    override fun onCleared() {
        // Unlike clear, dispose also cancels any subscription added afterwards.
        disposables.dispose()
        super.onCleared()
    }
}
