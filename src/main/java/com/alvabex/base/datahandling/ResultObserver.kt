/*
 * Data takes priority over errors: a result carrying both goes to onSuccess, and one carrying
 * neither goes to onError as Errors(0, null). A stream failure becomes Errors(0, message), and
 * completion is ignored.
 */
package com.alvabex.base.datahandling

import io.reactivex.observers.DisposableObserver

/** Takes what retrofitResponseToResult gives and calls onSuccess or onError. */
abstract class ResultObserver<T> : DisposableObserver<ApiResult<T>>() {
    abstract fun onSuccess(obj: T)

    abstract fun onError(errors: Errors)

    override fun onNext(result: ApiResult<T>) {
        val data = result.data
        if (data != null) onSuccess(data) else onError(result.errors ?: Errors(0, null))
    }

    override fun onError(e: Throwable) {
        onError(Errors(0, e.message))
    }

    override fun onComplete() {
    }
}
